/*
 * Launches the app with the licence not registered and checks the licencia screens against a
 * LicenceServer that refuses every request or, once stopped, cannot be reached. Each test starts a
 * new server and stops it afterwards. Each app dialog is answered by an answer queued with
 * answerDialogs before the click that opens it, and the server's recorded request paths show what
 * the app sent. Screen changes to languages and help go through StartApp; after a change, the
 * tests read licencia.mostCurrent for the current licencia screen.
 */
package com.qualario.agstermoteltmobile;

import static android.content.DialogInterface.BUTTON_NEUTRAL;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import licenceserver.LicenceServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** The start behind the licence gate and the licence screens, with the licence server refusing. */
@RunWith(RobolectricTestRunner.class)
public class LicenciaTest extends AppTestBase {
	private LicenceServer server;
	private final List<String> messages = new ArrayList<String>();

	@Before
	public void startServer() throws Exception {
		server = new LicenceServer(0);
		// Starts before each test, so the app's licence requests reach this server.
		server.pointProxyHere();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private licencia start() throws Exception {
		Activity a = StartApp.launchApp();
		// With no licence on record, the launch lands on licencia.
		assertTrue(a instanceof licencia);
		return (licencia) a;
	}

	/** Continuar, then the licence option with a key typed: the device list. */
	private licencia toDeviceList() throws Exception {
		licencia l = start();
		// The first Continuar only shows the options. The licence option then asks for the key in
		// a dialog, answered here.
		l._btncontinuar.getObject().performClick();
		answerDialogs(type("ABCD1234EFGH"));
		l._roption1.getObject().performClick();
		// The instance in licencia.mostCurrent is the one the callers assert on.
		return licencia.mostCurrent;
	}

	@Test
	public void startLandsOnPrelicAsNotRegistered() throws Exception {
		licencia l = start();
		assertEquals(tr("dispositivo_no_registado_1") + "\n\n" + tr("dispositivo_no_registado_2") + "\n",
				l._lbltext.getText());
		assertEquals(tr("continuar"), l._btncontinuar.getText());
		assertFalse(l._pnloptions.getVisible());
		// The app's agsbts service is already running behind the licence screen.
		assertTrue(agsbts._isrunning);
	}

	@Test
	public void continuarShowsTheOptionsThenAsksForOne() throws Exception {
		licencia l = start();
		l._btncontinuar.getObject().performClick();
		assertTrue(l._pnloptions.getVisible());
		answerDialogs(read(messages, BUTTON_POSITIVE));
		l._btncontinuar.getObject().performClick();
		// A second Continuar with no option chosen shows the message that one is needed.
		assertTrue(messages.get(0), messages.get(0).contains("Debe seleccionar una opción de registro"));
	}

	@Test
	public void serialAndPinGoToTheServerAndAreRefused() throws Exception {
		licencia l = start();
		l._btncontinuar.getObject().performClick();
		// The serial option's dialog has two edit boxes, which get the serial and the PIN in that
		// order.
		answerDialogs(type("123456", "1234"));
		l._roption2.getObject().performClick();
		assertEquals("123456", licencia._numserie);
		// The refusal, then the serial dialog that the refusal opens again.
		answerDialogs(read(messages, BUTTON_POSITIVE), press(BUTTON_NEUTRAL));
		l._btncontinuar.getObject().performClick();
		// The refusal arrives from the server's thread, so the main looper is run until the
		// message has been noted.
		idleUntil(() -> messages.size() == 1);
		assertEquals("Número de serie y/o PIN incorrectos", messages.get(0));
		assertTrue(server.requests.get(0), server.requests.get(0).startsWith("/registrar_numserpin.aspx?Android_ID="));
		assertTrue(server.requests.get(0).endsWith("&NumSer=123456&PIN=1234"));
		// The refused request leaves DevLic empty.
		assertEquals("", ags._config.Get("DevLic"));
	}

	@Test
	public void deviceListShowsTheItemsAndSevenTapsTurnMasterKeyOn() throws Exception {
		licencia l = toDeviceList();
		// The typed key "ABCD1234EFGH" is stored in groups of four joined by dashes.
		assertEquals("ABCD-1234-EFGH", ags._config.Get("DevLic"));
		ListView lv = l._lv.getObject();
		assertEquals(8, lv.getAdapter().getCount());
		assertEquals("DevKey", lv.getAdapter().getItem(1));
		for (int i = 1; i <= 7; i++)
			lv.performItemClick(null, 1, 1);
		assertTrue(ags._masterkey);
		lv.performItemClick(null, 1, 1);
		assertFalse(ags._masterkey);
	}

	@Test
	public void aceptarNeedsTheUserThenTheServerRefusesTheRegistration() throws Exception {
		licencia l = toDeviceList();
		answerDialogs(read(messages, BUTTON_POSITIVE));
		l._btnaceptar.getObject().performClick();
		// Aceptar with no user set lists the missing description as required, and sends nothing.
		assertTrue(messages.get(0), messages.get(0).contains("- " + tr("descripcion") + " " + tr("es_obligado")));
		answerDialogs(type("Pepe"));
		// Row 5 opens the user dialog, and the typed "Pepe" goes straight to DevUser.
		l._lv.getObject().performItemClick(null, 5, 5);
		assertEquals("Pepe", ags._config.Get("DevUser"));
		answerDialogs(read(messages, BUTTON_POSITIVE));
		l._btnaceptar.getObject().performClick();
		idleUntil(() -> messages.size() == 2);
		assertEquals("Datos de licencia incorrectos", messages.get(1));
		String sent = server.requests.get(0);
		assertTrue(sent, sent.startsWith("/registrar_usuario.aspx?idioma="));
		// The registration request carries the grouped licence and the user name as query
		// parameters.
		assertTrue(sent, sent.contains("&licencia=ABCD-1234-EFGH&") && sent.contains("&desusuario=Pepe&"));
		assertEquals("", ags._config.Get("DevKey"));
	}

	@Test
	public void anUnreachableServerGivesTheNoNetToast() throws Exception {
		licencia l = toDeviceList();
		server.stop();
		// The user is put straight into the config, so Aceptar goes to the server without opening
		// the user dialog.
		ags._config.Put("DevUser", "Pepe");
		l._btnaceptar.getObject().performClick();
		String noNet = tr("no_net_server_lic");
		// With the server stopped, the app shows the no-network toast instead of a dialog.
		idleUntil(() -> noNet.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void choosingEnglishChangesTheTexts() throws Exception {
		Locale old = Locale.getDefault();
		// The default locale is process-wide, so the finally block puts the old one back for later
		// tests.
		Locale.setDefault(new Locale("es"));
		try {
			licencia l = start();
			assertEquals("Continuar", l._btncontinuar.getText());
			l._imvflag.getObject().performClick();
			languages lang = (languages) StartApp.followAll();
			assertEquals(7, lang._lv.getObject().getAdapter().getCount());
			// Item 1 of the 7 languages changes the texts to English and closes the languages
			// screen.
			lang._lv.getObject().performItemClick(null, 1, 1);
			assertTrue(lang.isFinishing());
			StartApp.back();
			// Going back shows licencia.mostCurrent with its texts in English.
			assertEquals("Continue", licencia.mostCurrent._btncontinuar.getText());
			assertEquals("Licence", licencia.mostCurrent._lbllic.getText());
		} finally {
			Locale.setDefault(old);
		}
	}

	@Test
	@Config(qualifiers = "fr")
	public void aFirstRunOnAFrenchDeviceShowsPrelicInFrench() throws Exception {
		licencia l = start();
		assertEquals("Cet appareil n'est pas enregistré.", l._lbltext.getText().toString().split("\n")[0]);
		assertEquals("Continuer", l._btncontinuar.getText());
		assertEquals("Quitter", l._btnsalir.getText());
	}

	@Test
	public void theLanguageRowOpensLanguagesAndGermanChangesTheList() throws Exception {
		licencia l = toDeviceList();
		ListView lv = l._lv.getObject();
		// Row 4 shows the idioma text over the name of the language stored in DevLang.
		assertEquals(tr("idioma") + " / " + ags._devlangs[(Integer) ags._config.Get("DevLang")], row(lv, 4));
		lv.performItemClick(null, 4, 4);
		languages lang = (languages) StartApp.followAll();
		// Item 3 changes the language to German, and the list is read again from
		// licencia.mostCurrent.
		lang._lv.getObject().performItemClick(null, 3, 3);
		StartApp.back();
		lv = licencia.mostCurrent._lv.getObject();
		assertEquals("Sprache / (DE) Deutsch ", row(lv, 4));
		assertEquals("Lizenz / ABCD-1234-EFGH", row(lv, 0));
	}

	/** A row of the list as the screen shows it: its two lines. */
	private static String row(ListView lv, int i) {
		List<TextView> texts = new ArrayList<TextView>();
		// getView builds the row as the screen shows it. Its first two TextViews are its two
		// lines.
		collect(lv.getAdapter().getView(i, null, lv), TextView.class, texts);
		return texts.get(0).getText() + " / " + texts.get(1).getText();
	}

	@Test
	public void helpOpensWithTheHelpText() throws Exception {
		licencia l = start();
		// The help button is found by its resource id name in the layout.
		l.findViewById(l.getResources().getIdentifier("btnhelp", "id", l.getPackageName())).performClick();
		help h = (help) StartApp.followAll();
		// The help screen's text contains the translated help text.
		assertTrue(h._lblhelp.getText().contains(tr("texto_ayuda")));
	}
}
