/*
 * Runs three library walkthroughs under Robolectric and puts what each call returns into an
 * insertion-ordered map. The tests here print that map and LibrariesTest asserts on it. The Wi-Fi
 * walkthrough first seeds the shadow WifiManager and ConnectivityManager with two configured
 * networks, a connection to the first and its DHCP data, then queries and changes them through
 * FMWifi. The AGSPDFjet walkthrough draws text, shapes and an image table, saves the file and
 * reads its JPEGs back. The wrapper walkthrough draws on one PDFjet page, closes the document, and
 * only then reads sizes from the wrappers.
 */
package com.qualario.agstermoteltmobile;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;

import com.fm.fmwifi.FMWifi;
import com.pdfjet.A4;
import com.pdfjet.CoreFont;
import com.pdfjet.Font;
import com.pdfjet.PDF;
import com.qualario.agspdf.AGSPDFjet;
import com.qualario.agspdf.PDFFont;
import com.qualario.agspdf.PDFTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.FileOutputStream;
import java.util.LinkedHashMap;

import uk.co.jalmevik.b4a.pdfjet.PageWrapper;
import uk.co.jalmevik.b4a.pdfjet.ParagraphWrapper;
import uk.co.jalmevik.b4a.pdfjet.PathWrapper;
import uk.co.jalmevik.b4a.pdfjet.PointWrapper;
import uk.co.jalmevik.b4a.pdfjet.QRCodeWrapper;
import uk.co.jalmevik.b4a.pdfjet.TextBoxWrapper;
import uk.co.jalmevik.b4a.pdfjet.TextLineWrapper;

/**
 * One short example a library, run under Robolectric; each prints what its calls give back.
 * Run: mvn -q test -Dtest=Examples#wifi (or #agspdf, #pdfjetWrappers).
 */
@RunWith(RobolectricTestRunner.class)
public class Examples {

	@Test
	public void wifi() throws Exception {
		// Printing is the whole test: nothing is asserted here, the checks on the same maps are in
		// LibrariesTest.
		print(wifiExample());
	}

	@Test
	public void agspdf() throws Exception {
		// Writes into the build's target folder, so the PDF stays there after the run to be opened
		// by hand.
		print(agspdfExample(new java.io.File("target")));
	}

	@Test
	public void pdfjetWrappers() throws Exception {
		print(wrappersExample(new java.io.File("target")));
	}

	/**
	 * The map is a LinkedHashMap, so the lines come out in the order the walkthrough made its
	 * calls.
	 */
	private static void print(LinkedHashMap<String, Object> results) {
		for (java.util.Map.Entry<String, Object> e : results.entrySet())
			System.out.println(e.getKey() + " = " + e.getValue());
	}

	/**
	 * FMWifi on a device joined to "Camion-12", with a second network configured; the example
	 * plays the host by setting the Wi-Fi and connectivity state it reads.
	 */
	static LinkedHashMap<String, Object> wifiExample() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		// Examples does not extend AppTestBase, so it sets BA.applicationContext itself before any
		// library object is made.
		BA.applicationContext = ctx;
		WifiManager wm = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
		WifiConfiguration home = new WifiConfiguration();
		// The configured SSID carries quotes, as Android stores it, while the lookups at the end
		// pass the bare name. LibrariesTest expects getNetworkId("Almacen") to find this second
		// network's id, 1.
		home.SSID = "\"Camion-12\"";
		home.BSSID = "AA:BB:CC:00:11:22";
		int homeId = wm.addNetwork(home);
		WifiConfiguration depot = new WifiConfiguration();
		depot.SSID = "\"Almacen\"";
		depot.BSSID = "AA:BB:CC:33:44:55";
		// The shadow hands out ids in the order networks are added, so home gets 0 and depot gets
		// 1. LibrariesTest checks both numbers.
		int depotId = wm.addNetwork(depot);
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID("Camion-12");
		shadowOf(info).setBSSID("AA:BB:CC:00:11:22");
		shadowOf(info).setMacAddress("02:00:00:00:00:01");
		// Ties the connection info to the first configured network, so the current network is the
		// one with homeId.
		shadowOf(info).setNetworkId(homeId);
		shadowOf(info).setRssi(-55);
		shadowOf(info).setLinkSpeed(72);
		shadowOf(info).setInetAddress(java.net.InetAddress.getByName("192.168.1.10"));
		shadowOf(wm).setConnectionInfo(info);
		DhcpInfo dhcp = new DhcpInfo();
		dhcp.ipAddress = 0x0A01A8C0; // 192.168.1.10, in the byte order Android keeps
		// The gateway is in the same reversed byte order as ipAddress. LibrariesTest expects it
		// read back as 192.168.1.1.
		dhcp.gateway = 0x0101A8C0;
		dhcp.netmask = 0x00FFFFFF;
		shadowOf(wm).setDhcpInfo(dhcp);
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Reports an active, connected Wi-Fi network, which LibrariesTest expects isWifiConnected
		// to reflect as true.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

		FMWifi w = new FMWifi();
		w.Initialize();
		w.setWifiEnabled(true);
		LinkedHashMap<String, Object> r = new LinkedHashMap<String, Object>();
		r.put("IsInitialized", w.IsInitialized());
		r.put("WifiEnabled", w.getWifiEnabled());
		r.put("isWifiConnected", w.isWifiConnected());
		// getObject gives the wrapped object. LibrariesTest reads it as a Map and looks up its
		// "IpAddress" key.
		r.put("WifiInfo", w.getWifiInfo().getObject());
		r.put("DhcpInfo", w.getDhcpInfo().getObject());
		r.put("CurrentGateWay", w.getCurrentGateWay());
		r.put("CurrentWifiId", w.getCurrentWifiId());
		r.put("CurrenSSID", w.getCurrenSSID());
		List confs = w.getWifiConfigurations();
		r.put("WifiConfigurations", confs.getSize());
		r.put("NetworkId(Almacen)", w.getNetworkId("Almacen"));
		r.put("NetworkId2(AA:BB:CC:00:11:22)", w.getNetworkId2("AA:BB:CC:00:11:22"));
		// The depot network is connected, disabled and removed in that order. After the removal
		// the configuration count drops from 2 to 1.
		r.put("connect(Almacen)", w.connect(depotId));
		r.put("disableNetwork(Almacen)", w.disableNetwork(depotId));
		r.put("removeNetwork(Almacen)", w.removeNetwork(depotId));
		r.put("WifiConfigurations after remove", w.getWifiConfigurations().getSize());
		r.put("disconnect", w.disconnect());
		w.reconnect();
		r.put("IPAddress", FMWifi.getIPAddress(true));
		return r;
	}

	/**
	 * AGSPDFjet, PDFFont and PDFTable calls the reports do not make: text lines and blocks, shapes,
	 * a table with image cells, and the JPEGs read back from the saved file.
	 */
	static LinkedHashMap<String, Object> agspdfExample(java.io.File dir) throws Exception {
		BA.applicationContext = RuntimeEnvironment.getApplication();
		AGSPDFjet jet = new AGSPDFjet();
		// The path names the file that SavePdf writes at the end.
		jet.Initialize(new java.io.File(dir, "agspdf-example.pdf").getPath());
		jet.setTitle("Ejemplo AGSPDFjet");
		jet.setSubject("Libreria PDF");
		jet.AddPage(jet.PageSize_A4_PORTRAIT);
		PDFFont f = new PDFFont();
		f.Initialize(jet, f.Font_HELVETICA, 12);
		jet.setForeColor(Colors.Blue);
		jet.AddTextLine(f, "Linea de texto", 50, 60, 0, true);
		// The returned y is where the text block ends. The shapes are placed 10 and 30 points
		// below it, and the map reports it as "text block ends at".
		float y = jet.AddTextBlock2(f, new String[] { "Primer parrafo", "Segundo parrafo" }, 50, 80, 300, jet.TextAlign_LEFT);
		jet.setPenWidth(2);
		jet.DrawRectangle(50, y + 10, 100, 40, 1, false, Colors.Red);
		jet.DrawRoundedRect(170, y + 10, 100, 40, 8, true);
		jet.DrawEllipse(330, y + 30, 40, 20, false);
		jet.DrawCircle(420, y + 30, 20, true);
		jet.DrawShape(480, y + 30, 10, 7, true);
		// Each row is a java List of cell values, one per column, with the first row as the
		// header. The empty first cells of rows 1 and 3 are the ones filled with images below.
		List rows = new List();
		rows.Initialize();
		rows.Add(java.util.Arrays.asList("Logo", "Nombre"));
		rows.Add(java.util.Arrays.asList("", "AGS"));
		// A tall 40x160 JPEG: in the table's data it fits a text cell, set into a cell it fits 50x50.
		rows.Add(java.util.Arrays.asList(Examples.class.getResourceAsStream("/tall.jpg"), "Alto"));
		rows.Add(java.util.Arrays.asList("", "Alto 50x50"));
		PDFTable table = new PDFTable();
		table.Initialize(jet, f, rows);
		// Row and column are counted from the header row, so (1, 0) is the "Logo" column of the
		// "AGS" row. The logo comes from the app's assets.
		table.setCellImage2(1, 0, File.getDirAssets(), "logo_conecta+.jpg", jet.Image_Type_JPG, 100, 50);
		table.setCellImage(3, 0, Examples.class.getResourceAsStream("/tall.jpg"), 50, 50);
		// AddTable returns where the table ends, reported as "table ends at". The table starts 80
		// points below the text block.
		float end = jet.AddTable(table, 50, (int) (y + 80));
		jet.SavePdf();
		// Reads the saved file back. LibrariesTest expects 3 images: the logo, the tall JPEG in
		// the data row and the tall JPEG set into row 3.
		List images = jet.GetImagesFromPdf(dir.getPath(), "agspdf-example.pdf");
		LinkedHashMap<String, Object> r = new LinkedHashMap<String, Object>();
		r.put("text block ends at", y);
		r.put("table ends at", end);
		r.put("table rows x columns", table.getNumberOfRows() + " x " + table.getNumberOfColumns());
		r.put("table height", table.getHight());
		r.put("images read back", images.getSize());
		java.util.List<Integer> sizes = new java.util.ArrayList<Integer>();
		for (int i = 0; i < images.getSize(); i++)
			sizes.add(((byte[]) images.Get(i)).length);
		r.put("image bytes", sizes);
		r.put("file", new java.io.File(dir, "agspdf-example.pdf").getPath());
		return r;
	}

	/** The uk.co.jalmevik PDFjet wrappers drawing on one page. */
	static LinkedHashMap<String, Object> wrappersExample(java.io.File dir) throws Exception {
		java.io.File file = new java.io.File(dir, "pdfjet-wrappers-example.pdf");
		FileOutputStream out = new FileOutputStream(file);
		// PDFjet writes the document into this stream. Nothing is in the file until the close
		// calls at the end.
		PDF pdf = new PDF(out);
		Font font = new Font(pdf, CoreFont.HELVETICA);
		PageWrapper page = new PageWrapper();
		page.Initialize(pdf, A4.PORTRAIT);
		TextLineWrapper line = new TextLineWrapper();
		line.Initialize2(font, "Termografo 05000");
		line.SetPosition(50, 50);
		// Each wrapper draws on the PDFjet Page held by the page wrapper, which getObject hands
		// out.
		line.DrawOn(page.getObject());
		TextBoxWrapper box = new TextBoxWrapper();
		box.Initialize2(font, "Caja de texto", 200, 30);
		box.SetPosition(50, 70);
		box.DrawOn(page.getObject());
		ParagraphWrapper paragraph = new ParagraphWrapper();
		paragraph.Initialize();
		paragraph.Add(line.getObject());
		PathWrapper path = new PathWrapper();
		path.Initialize();
		// The curve's points are added one by one to the path, then drawn as a single path.
		for (PointWrapper p : PathWrapper.GetCurvePoints(300, 200, 60, 30, 0))
			path.Add(p.getObject());
		path.DrawOn(page.getObject());
		PointWrapper point = new PointWrapper();
		point.Initialize(100, 200);
		point.SetShape(PointWrapper.STAR);
		point.SetRadius(8);
		point.DrawOn(page.getObject());
		QRCodeWrapper qr = new QRCodeWrapper();
		qr.Initialize("AGS 05000", 1);
		qr.SetPosition(50, 300);
		qr.DrawOn(page.getObject());
		page.DrawLine(50, 400, 300, 400);
		// pdf.close finishes the document on the stream, so it has to come before the stream
		// itself is closed.
		pdf.close();
		out.close();
		LinkedHashMap<String, Object> r = new LinkedHashMap<String, Object>();
		r.put("TextLine font size", line.GetFont().getObject().getSize());
		r.put("TextLine width", line.GetWidth());
		r.put("TextBox text", box.GetText());
		r.put("Page width", page.GetWidth());
		// The length of the QR data counts its modules. LibrariesTest expects more than 20 for
		// this text.
		r.put("QR modules", qr.GetData().length);
		r.put("file", file.getPath());
		return r;
	}
}
