package uk.co.jalmevik.b4a.pdfjet;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import com.pdfjet.Page;
import com.pdfjet.QRCode;

import java.io.UnsupportedEncodingException;

/**
 * The QRCode class is used to construct and place
 * a QR code on the page of the active PDF document.
 *
 */
@BA.ShortName("PDFjetQRCode")
public class QRCodeWrapper extends AbsObjectWrapper<QRCode>{

	/**
	 * Build a QR Code with the given error correction level.
	 * @param data String of data to encode in the QR code
	 * @param errorCorrection one of the predefined error correction levels
	 */
	public void Initialize(String data, int errorCorrection) throws UnsupportedEncodingException {
		// The data is encoded when the code is built, so an unsupported encoding fails here rather
		// than in DrawOn. The error correction level is fixed from this point, since no setter
		// changes it.
		setObject(new QRCode(data, errorCorrection));
	}
	
    /**
     * Draws the QR Code on the page.
     * @param page PDFjetPage
     */
	public void DrawOn(Page page) throws Exception {
		getObject().drawOn(page);
	}
	
	/**
	 * Get the QR code data as a Boolean array
	 */
	public Boolean[][] GetData() {
		return getObject().getData();
	}

    /**
     * Sets the length of the module (the dark and light cells)
     * that comprise the QR code.
     * @param moduleLength the length of the module (the dark and light cells).
     */
    public void SetModuleLength(float moduleLength) {
    	// Set the module length and position before DrawOn; the drawn code grows with the module
    	// length.
    	getObject().setModuleLength(moduleLength);
    }

    /**
     * Sets the origin of the QR Code.
     * @param x the desired x coordinate of this QR code.
     * @param y the desired y coordinate of this QR code.
     */
    public void SetPosition(float x, float y) {
    	getObject().setPosition(x, y);
    }
}
