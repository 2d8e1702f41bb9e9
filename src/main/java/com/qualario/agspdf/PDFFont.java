/*
 * Holds a PDFjet Font for AGSPDFjet's text methods, which read the package-visible font field
 * directly. Initialize must run after the AGSPDFjet document is initialized, because the font is
 * created against that document's PDF object.
 */
package com.qualario.agspdf;

import android.util.Log;

import anywheresoftware.b4a.BA;

import com.pdfjet.CoreFont;
import com.pdfjet.Font;

@BA.ShortName("PDFFont")
public class PDFFont {

	/**
	 * These fields expose the PDFjet core fonts so that B4A code can pass one to Initialize.
	 */
	public CoreFont Font_COURIER = CoreFont.COURIER;
	public CoreFont Font_COURIER_BOLD = CoreFont.COURIER_BOLD;
	public CoreFont Font_COURIER_BOLD_OBLIQUE = CoreFont.COURIER_BOLD_OBLIQUE;
	public CoreFont Font_HELVETICA = CoreFont.HELVETICA;
	public CoreFont Font_HELVETICA_BOLD = CoreFont.HELVETICA_BOLD;
	public CoreFont Font_HELVETICA_BOLD_OBLIQUE = CoreFont.HELVETICA_BOLD_OBLIQUE;
	public CoreFont Font_TIMES_BOLD = CoreFont.TIMES_BOLD;
	public CoreFont Font_TIMES_BOLD_ITALIC = CoreFont.TIMES_BOLD_ITALIC;
	public CoreFont Font_TIMES_ITALIC = CoreFont.TIMES_ITALIC;
	public CoreFont Font_TIMES_ROMAN = CoreFont.TIMES_ROMAN;
	
	/**
	 * Stays null until Initialize succeeds. Until then getFontSize and getFontHeight throw, since
	 * neither catches.
	 */
	Font font;

	public void Initialize(AGSPDFjet Document, CoreFont FontName, float FontSize) {
		try {
			font = new Font(Document.getPDF(), FontName);
			font.setSize(FontSize);
		} catch (Exception e) {
			Log.w("B4A", Log.getStackTraceString(e));
		}
		
	}
	
	public void setFontSize(float FontSize) {
		try {
			font.setSize(FontSize);
			} catch (Exception e) {
			// Failures here are logged under the tag "error", not the "B4A" tag used elsewhere.
			Log.w("error", Log.getStackTraceString(e));
			}
	}
	
	public float getFontSize(){
		return font.getSize();
	}
	
	public float getFontHeight() {
		return font.getHeight();
	}

}
