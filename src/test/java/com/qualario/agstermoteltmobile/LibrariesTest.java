/*
 * Drives the library walkthroughs from Examples and the datagrid and checkbutton controls, and
 * checks their results, colours and raised events. Each test gets a real Robolectric activity
 * whose BALayout hosts the controls. Their events go to Recorder, a class module that appends one
 * line per event. Its ordered list shows both which events were raised and in what order. PDF
 * output is checked through PdfText, which searches the saved file's text and raw content.
 */
package com.qualario.agstermoteltmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.widget.TextView;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.drawable.BitmapDrawable;

import com.fm.fmwifi.FMWifi;
import com.qualario.agspdf.AGSPDFjet;
import com.qualario.agspdf.PDFFont;
import com.qualario.agspdf.PDFTable;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWifiManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import selvitor.com.agscontrols.checkbutton;
import selvitor.com.agscontrols.datagrid;

/** The libraries' examples, and the rules of the datagrid and checkbutton controls. */
@RunWith(RobolectricTestRunner.class)
public class LibrariesTest extends AppTestBase {
	/**
	 * Gives each test a fresh folder for its PDFs and images, deleted after the test.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private BA host;
	private Recorder recorder;

	/** A class module that notes the events it gets. */
	public static class Recorder extends B4AClass.ImplB4AClass implements BA.SubDelegator {
		/**
		 * One entry per raised event, in the order raised; the tests compare its toString.
		 */
		final List<String> events = new ArrayList<String>();

		Recorder(BA parent) {
			// loadHtSubs registers the underscore methods below. An event named "Grid" or "TB"
			// then reaches the method with that prefix, such as _grid_cellclick.
			ba = new BA(parent, this, null, "Recorder");
			ba.loadHtSubs(getClass());
		}

		public Object callSub(String sub, Object sender, Object[] args) {
			// Returning SubNotFound leaves the dispatch to the methods registered by loadHtSubs.
			return SubNotFound;
		}

		public String _grid_cellclick(int col, int row) {
			events.add("cell " + col + "," + row);
			return "";
		}

		public String _grid_headerclick(int col) {
			events.add("header " + col);
			return "";
		}

		public String _grid_selectedrowchanged(int old, int now) {
			events.add("selected " + old + "->" + now);
			return "";
		}

		public String _tb_checkedchange(boolean checked) {
			events.add("checked " + checked);
			return "";
		}
	}

	@Before
	public void screen() {
		// setup() takes the activity through its start, so the controls are added to a live
		// window.
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		BALayout layout = new BALayout(a);
		a.setContentView(layout);
		host = new BA(a, layout, null, BA.packageName, "host");
		// Marked as not paused, as AppTestBase does for its own ba.
		host.setActivityPaused(false);
		// Every control in these tests raises its events into this one recorder.
		recorder = new Recorder(host);
	}

	@Test
	public void wifiExampleGivesBackTheNetworksSet() throws Exception {
		LinkedHashMap<String, Object> r = Examples.wifiExample();
		// The values traced through Examples.wifiExample: the network ids 0 and 1 come from the
		// order the two networks were added.
		assertEquals(true, r.get("isWifiConnected"));
		assertEquals("Camion-12", r.get("CurrenSSID"));
		assertEquals("192.168.1.1", r.get("CurrentGateWay"));
		assertEquals("192.168.1.10", ((Map<?, ?>) r.get("WifiInfo")).get("IpAddress"));
		assertEquals(2, r.get("WifiConfigurations"));
		assertEquals(1, r.get("NetworkId(Almacen)"));
		assertEquals(0, r.get("NetworkId2(AA:BB:CC:00:11:22)"));
		assertEquals(true, r.get("removeNetwork(Almacen)"));
		assertEquals(1, r.get("WifiConfigurations after remove"));
	}

	/** Android before 10, which gives no list of configured networks while Wi-Fi is off. */
	@Implements(WifiManager.class)
	public static class ShadowWifiOff extends ShadowWifiManager {
		@Implementation
		protected java.util.List<WifiConfiguration> getConfiguredNetworks() {
			return isWifiEnabled() ? super.getConfiguredNetworks() : null;
		}
	}

	@Test
	@Config(shadows = ShadowWifiOff.class)
	public void wifiOffFindsNoNetworks() throws Exception {
		BA.applicationContext = RuntimeEnvironment.getApplication();
		FMWifi w = new FMWifi();
		w.Initialize();
		w.setWifiEnabled(false);
		// With the shadow's null list, FMWifi still gives an empty list of size 0. The network
		// calls then fail and the BSSID lookup gives -1.
		assertEquals(0, w.getWifiConfigurations().getSize());
		assertFalse(w.disableNetwork(1));
		assertFalse(w.removeNetwork(1));
		assertEquals(-1, w.getNetworkId2("AA:BB:CC:00:11:22"));
	}

	@Test
	public void agspdfExampleWritesTextShapesAndTheImageItReadsBack() throws Exception {
		LinkedHashMap<String, Object> r = Examples.agspdfExample(folder.getRoot());
		PdfText pdf = new PdfText(new java.io.File((String) r.get("file")));
		assertTrue(pdf.has("Linea de texto"));
		assertTrue(pdf.has("Segundo parrafo"));
		assertTrue(pdf.has("AGS"));
		assertEquals(3, r.get("images read back"));
		// One of the images read back has exactly the asset file's size, so the logo JPEG is
		// embedded byte for byte.
		assertTrue(((List<?>) r.get("image bytes")).contains((int) new java.io.File("src/main/assets/logo_conecta+.jpg").length()));
		// Three text rows, the logo 40 and the tall image 50 points high: each image fits its cell.
		assertEquals(136.0f, (Float) r.get("table height"), 1.0f);
	}

	@Test
	public void agspdfStartsANewFileAfterSavingAndDecodesCellImagesAsTheirType() throws Exception {
		java.io.File png = folder.newFile("rojo.png");
		javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(80, 20, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", png);
		AGSPDFjet jet = new AGSPDFjet();
		jet.Initialize(new java.io.File(folder.getRoot(), "primero.pdf").getPath());
		jet.AddPage(jet.PageSize_A4_PORTRAIT);
		// Initialize after SavePdf starts a second document. The asserts below read only the
		// second file.
		jet.SavePdf();
		jet.Initialize(new java.io.File(folder.getRoot(), "segundo.pdf").getPath());
		jet.AddPage(jet.PageSize_A4_PORTRAIT);
		PDFFont f = new PDFFont();
		f.Initialize(jet, f.Font_HELVETICA, 12);
		anywheresoftware.b4a.objects.collections.List rows = new anywheresoftware.b4a.objects.collections.List();
		rows.Initialize();
		rows.Add(java.util.Arrays.asList("PNG"));
		rows.Add(java.util.Arrays.asList(""));
		PDFTable table = new PDFTable();
		table.Initialize(jet, f, rows);
		table.setCellImage2(1, 0, folder.getRoot().getPath(), "rojo.png", table.Image_Type_PNG, 40, 40);
		jet.AddTable(table, 50, 50);
		jet.SavePdf();
		PdfText pdf = new PdfText(new java.io.File(folder.getRoot(), "segundo.pdf"));
		assertTrue(pdf.has("PNG"));
		// The PNG is 80 pixels wide but its cell is 40 by 40. "/Width 80" shows the image is
		// stored at its own pixel width.
		assertTrue(pdf.raw.contains("/Width 80"));
	}

	@Test
	public void wrappersExampleDrawsAPage() throws Exception {
		LinkedHashMap<String, Object> r = Examples.wrappersExample(folder.getRoot());
		PdfText pdf = new PdfText(new java.io.File((String) r.get("file")));
		assertTrue(pdf.has("Termografo 05000"));
		assertTrue(pdf.has("Caja de texto"));
		assertEquals(12.0f, (Float) r.get("TextLine font size"), 0);
		assertTrue((Integer) r.get("QR modules") > 20);
	}

	private datagrid grid(int rows) throws Exception {
		datagrid g = new datagrid();
		g._initialize(host, recorder, "Grid");
		// Two 100-wide columns, and row i holds "a"+i and "b"+i, so tests can tell rows apart by
		// their values.
		g._addtoactivity(new ActivityWrapper(host, "activity"), 0, 0, 300, 400);
		g._addcolumn("A", 100, 0, true);
		g._addcolumn("B", 100, 0, true);
		for (int i = 0; i < rows; i++)
			g._addrow(new String[] { "a" + i, "b" + i });
		return g;
	}

	private static LabelWrapper cell(datagrid g, int col, int row) {
		// _gridrows holds one array of labels per row, indexed by column. So cell(g, 1, 1) is the
		// label showing "b1".
		return ((LabelWrapper[]) g._gridrows.Get(row))[col];
	}

	private static int color(LabelWrapper l) {
		return ((ColorDrawable) l.getObject().getBackground()).getColor();
	}

	@Test
	public void gridRowsAlternateAndTheSelectedRowTakesItsColours() throws Exception {
		datagrid g = grid(3);
		// Rows alternate from the top: row 0 takes the alternative colour and row 1 the plain one.
		assertEquals(g._alternativerowbackcolor, color(cell(g, 0, 0)));
		assertEquals(g._rowbackcolor, color(cell(g, 1, 1)));
		g._setselectedrow(1);
		assertEquals(g._selecetedrowbackcolor, color(cell(g, 0, 1)));
		g._setselectedrow(2);
		// The first selection reports -1 as the old row. Moving on to row 2 gives the old row 1
		// back its plain colour.
		assertEquals("[selected -1->1, selected 1->2]", recorder.events.toString());
		assertEquals(g._rowbackcolor, color(cell(g, 0, 1)));
		assertEquals(2, g._getselectedrow());
	}

	@Test
	public void multiSelectTogglesRows() throws Exception {
		datagrid g = grid(3);
		g._ismutiselect = true;
		g._setselectedrow(0);
		g._setselectedrow(2);
		// In multi-select each call toggles a row: rows 0 and 2 are selected, then a second call
		// on row 0 drops it.
		assertEquals(2, g._selectedrows.getSize());
		g._setselectedrow(0);
		assertEquals(1, g._selectedrows.getSize());
		// Column 1 of row 0 shows that deselecting restores the row's alternating colour across
		// the whole row.
		assertEquals(g._alternativerowbackcolor, color(cell(g, 1, 0)));
		// Toggling rows in multi-select raises no selectedrowchanged event.
		assertTrue(recorder.events.isEmpty());
		// New rows after removerows are not selected where the old ones were.
		g._removerows();
		for (int i = 0; i < 3; i++)
			g._addrow(new String[] { "n" + i, "m" + i });
		// New row 2 is even, so it shows the alternative colour, not the selected colour of the
		// old row 2.
		assertEquals(g._alternativerowbackcolor, color(cell(g, 0, 2)));
	}

	@Test
	public void removeRowMovesTheRowsBelowUpAndRenumbersThem() throws Exception {
		datagrid g = grid(3);
		int top = cell(g, 0, 1).getTop();
		g._removerow(1);
		assertEquals(2, g._rowcount());
		// Old row 2 ("b2") is now row 1 and answers to its new index.
		assertEquals("b2", g._getcellvalue(1, 1));
		// The moved row takes the place of the removed one. Being odd now, it also takes the plain
		// colour.
		assertEquals(top, cell(g, 0, 1).getTop());
		assertEquals(g._rowbackcolor, color(cell(g, 0, 1)));
		// A row with fewer values than columns is not added, so the count stays at 2.
		g._addrow(new String[] { "only one value" });
		assertEquals(2, g._rowcount());
	}

	@Test
	public void removeRowTakesTheSelectionWithItsRow() throws Exception {
		datagrid g = grid(3);
		g._setselectedrow(2);
		g._removerow(0);
		// Removing a row above the selection moves the selection up with its row, from 2 to 1.
		assertEquals(1, g._getselectedrow());
		assertEquals(g._selecetedrowbackcolor, color(cell(g, 0, 1)));
		g._removerow(1);
		// Removing the selected row itself leaves no selection.
		assertEquals(-1, g._getselectedrow());
		cell(g, 0, 0).getObject().performClick();
		// A click on a cell first selects its row, so selectedrowchanged comes before cellclick.
		assertEquals("[selected -1->2, selected -1->0, cell 0,0]", recorder.events.toString());
		// Removing every row takes the selection too: a new first row is unselected and clickable.
		g._addrow(new String[] { "c0", "d0" });
		g._setselectedrow(1);
		g._removerows();
		g._addrow(new String[] { "e0", "f0" });
		cell(g, 0, 0).getObject().performClick();
		assertTrue(recorder.events.toString().endsWith("selected -1->0, cell 0,0]"));
	}

	@Test
	public void gridSitsAtTheLeftAndTopItIsAddedAt() throws Exception {
		datagrid g = new datagrid();
		g._initialize(host, recorder, "Grid");
		g._addtoactivity(new ActivityWrapper(host, "activity"), 30, 20, 300, 400);
		// Both the header panel and the scroll view start at the left and top passed to
		// _addtoactivity.
		assertEquals(30, g._pnlheader.getLeft());
		assertEquals(20, g._pnlheader.getTop());
		assertEquals(30, g._vs.getLeft());
	}

	@Test
	public void cellAndHeaderClicksReachTheCallback() throws Exception {
		datagrid g = grid(2);
		cell(g, 1, 1).getObject().performClick();
		((TextView) g._pnlheader.GetView(0)).performClick();
		// The cell click selects row 1 before reporting the cell. The header click raises only the
		// header event.
		assertEquals("[selected -1->1, cell 1,1, header 0]", recorder.events.toString());
	}

	@Test
	public void checkbuttonFlipsOnClickAndRaisesOnlyThen() throws Exception {
		checkbutton c = new checkbutton();
		c._initialize(host, recorder, "TB");
		c._addtoactivity(new ActivityWrapper(host, "activity"), 0, 0, 100, 50);
		android.graphics.Bitmap on = android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888);
		BitmapDrawable bon = new BitmapDrawable();
		bon.Initialize(on);
		BitmapDrawable boff = new BitmapDrawable();
		boff.Initialize(android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888));
		c._setbackgrounds(bon, boff);
		// A new checkbutton starts unchecked, showing "Off".
		assertEquals("Off", c._btn.getText());
		c._btn.getObject().performClick();
		assertTrue(c._getchecked());
		assertEquals("On", c._btn.getText());
		// Once checked, the button's background is the first bitmap given to _setbackgrounds.
		assertEquals(on, ((android.graphics.drawable.BitmapDrawable) c._btn.getBackground()).getBitmap());
		c._btn.getObject().performClick();
		assertFalse(c._getchecked());
		c._setchecked(true);
		// Only the two clicks are recorded: _setchecked changes the state without raising
		// checkedchange.
		assertEquals("[checked true, checked false]", recorder.events.toString());
		assertEquals(Colors.White, c._btn.getTextColor());
		c._setvisible(false);
		// Hiding clears the text, and showing again puts back the text of the current state, here
		// "On".
		assertEquals("", c._btn.getText());
		c._setvisible(true);
		assertEquals("On", c._btn.getText());
	}

	@Test
	public void checkbuttonWithoutBackgroundsHidesClearAndShowsAgain() throws Exception {
		checkbutton c = new checkbutton();
		c._initialize(host, recorder, "TB");
		c._addtoactivity(new ActivityWrapper(host, "activity"), 0, 0, 100, 50);
		c._setvisible(false);
		// Without backgrounds, the hidden button has a transparent GradientDrawable background.
		assertEquals(Colors.Transparent, ((android.graphics.drawable.GradientDrawable) c._btn.getBackground()).getColor().getDefaultColor());
		c._setvisible(true);
		assertEquals("Off", c._btn.getText());
	}
}
