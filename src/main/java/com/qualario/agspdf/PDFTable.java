/*
 * Wraps a pdfjet Table for B4A callers. Initialize builds a grid of Cell objects from a list of
 * row lists, turning input streams into images and any other value into text. It then hands the
 * grid to the Table with row 0 as the header. Most methods forward to the Table, while a few edit
 * the Cell objects in tableData directly. Initialize must run first, because table and tableData
 * stay null until then, and all indexes are zero-based.
 */
package com.qualario.agspdf;

import android.util.Log;

import anywheresoftware.b4a.BA;

import com.pdfjet.Align;
import com.pdfjet.Cell;
import com.pdfjet.Font;
import com.pdfjet.Image;
import com.pdfjet.ImageType;
import com.pdfjet.PDF;
import com.pdfjet.Table;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

@BA.ShortName("PDFTable")
public class PDFTable {
	/**
	 * Supplies the PDF, the image loading and the current page used by this table.
	 */
	AGSPDFjet Doc = null;// Parent Object
	Table table =null;
	PDF pdf = null;
	/**
	 * The rows built by Initialize. This same list object is given to table.setData.
	 */
	List<List<Cell>> tableData = null;
	
	/**
	 * These mirror the pdfjet Align and ImageType constants so B4A code can pass them to the
	 * alignment and image methods.
	 */
	public int Align_LEFT=Align.LEFT;
	public int Align_RIGHT=Align.RIGHT;
	public int Align_CENTER=Align.CENTER;
	public int Align_JUSTIFY =Align.JUSTIFY;
	
	public int Image_Type_JPG = ImageType.JPG;
	public int Image_Type_PNG = ImageType.PNG;
	public int Image_Type_BMP = ImageType.BMP;
	Table getTable (){
		return table;
	}
	public void Initialize(final AGSPDFjet Document, final PDFFont Font, final anywheresoftware.b4a.objects.collections.List TableData) {
		try {
			Doc = Document;
			pdf = Document.getPDF();
			table = new Table();
			tableData = new ArrayList<List<Cell>>();
			// Each element must itself be a java list of cell values, or the cast fails and the
			// outer catch only logs it.
			List<Object> Rows  = (List<Object>)TableData.getObject();
			
			for (int i=0; i < Rows.size(); i++) {
				List<Cell> Row = new ArrayList<Cell>();
				List<Object> Cells = (List<Object>) Rows.get(i);
				for (int n=0; n < Cells.size(); n++) {
					// Each cell starts empty with the given font, and its default size is the
					// limit the image is scaled to below.
					Cell cell = new Cell(Font.font,"");
					if(Cells.get(n) instanceof InputStream){		
						InputStream ImgFile = (InputStream) Cells.get(n);
						try{
							Image Img = Doc.GetImageFromStream(ImgFile);
							if(Img!=null){
								float MaxWidth = cell.getWidth();
								float MaxHeight = cell.getHeight();
								float ImgW = Img.getWidth();
								float ImgH = Img.getHeight();
								// Scaled down by the tighter of the two limits, so it fits both and keeps its proportions.
								if (ImgW > MaxWidth || ImgH > MaxHeight) {
									// For example, a 200x100 image in a 50x40 cell gives ratios
									// 0.25 and 0.4, so it is scaled by 0.25 to 50x25.
									Img.scaleBy(Math.min(MaxWidth / ImgW, MaxHeight / ImgH));
								}
								cell.setImage(Img);
							}
						}catch (Exception e) {
							// A failed image leaves the cell empty but still added, so the row
							// keeps its column count.
							Log.w("B4A", "PDFTable row " + i +" col "+ n +" : Only JPG is supported.");
							
						}
					}else{
						// Numbers and other values become their toString text, and a null value
						// throws into the outer catch.
						cell.setText(Cells.get(n).toString());
					}
					
					Row.add(cell);
			    }
			
				tableData.add(Row);
			    
			}
		   
			
			// first row is the header row
			table.setData(tableData,1);

			// Runs after setData so the widths are computed from the loaded content.
			table.autoAdjustColumnWidths();
		} catch (Exception e) {
			// Errors are only logged, and because table was assigned before parsing, IsInitialized
			// still returns true afterwards.
			Log.w("B4A",Log.getStackTraceString(e)); 		}
	}
	 public boolean IsInitialized(){
		 if (table != null)
		        return true;
		    else
		        return false;
	 }
	 public int getNumberOfRows (){
		 return tableData.size();
	 }
	 
	 public int getNumberOfColumns (){
		 // Requires at least one row, and the count comes from the header row alone.
		 List<Cell> Row = tableData.get(0);// Row 0
		 return Row.size();
	 }
	 
	 public int getNumberOfPages() throws Exception{
		 // The page count is measured against the document's current page.
		 return  table.getNumberOfPages(Doc.getPage());		 
	 }
	 
	 public boolean hasMoreData (){
		return  table.hasMoreData();
		 
	 }
	
	 public void resetRenderedPagesCount (){
		table.resetRenderedPagesCount();
		 
	 }
	 
	 //headers must be in first row ( row=0)
	 public void setHeadersFont(final PDFFont Font) {
		 try{
			 table.setFontInRow(0, Font.font);// Header
		 }catch (Exception e) {
			 Log.w("B4A", Log.getStackTraceString(e));
			}
	 }
	 
	 public void setCellsFont(final PDFFont Font) {
		 try{
			 // Starts at 1 so the header row keeps the font from setHeadersFont.
			 for(int i=1;i<tableData.size();i++)
				 table.setFontInRow(i, Font.font);// Cells

		 }catch (Exception e) {
			 Log.w("B4A", Log.getStackTraceString(e));
			}
	 }
		 
	 
	 public void setBottomMargin (final float Bottom_Margin){
		 table.setBottomMargin(Bottom_Margin);
	 }
		 
	 
	 public void autoAdjustColumnWidths(){
		 table.autoAdjustColumnWidths();
	 }
	 
	 public void rightAlignNumbers(){
		 table.rightAlignNumbers();
	 } 
		
	 public void removeLineBetweenRows(final int Index1 ,final int Index2) throws Exception {
		 table.removeLineBetweenRows(Index1, Index2);
	} 
		 
	 public float getWidth(){
		 return table.getWidth();
	}	
		 
	 public float getHight (){
		 int h=0;
		 // Adds the height of the first cell of each row.
		 for (int i=0; i < tableData.size(); i++) {
			 	List<Cell> Row = tableData.get(i);
				h += Row.get(0).getHeight();
		}
		 return h;
	}	 
          
	 public void setLocation(final float x ,final float y) {
    	 table.setLocation(x, y);
        
     }
	 
	 public void setTextAlign(final int alignment) throws Exception {
		 	
		// Uses the header row's column count and applies the same alignment to every column.
		for (int i=0;i< getNumberOfColumns();i++)
			table.setTextAlignInColumn(i, alignment);

     }
    
	 
	 public void wrapAroundCellText(){
		 table.wrapAroundCellText();
	 } 
    
    
	 public void setTextAlignInColumn(final int index,final int alignment) throws Exception {
		  table.setTextAlignInColumn(index, alignment);
			
	} 

	 public void setTextColorInColumn(final int index,final int color) throws Exception {
		  table.setTextColorInColumn(index, color);
	} 

	 public void setFontInColumn(final int index,final PDFFont Font) throws Exception {
		  
		  table.setFontInColumn(index, Font.font);
	} 
	 
	 public void setColumnWidth(final int index,final float width) throws Exception {
		  table.setColumnWidth(index, width);
	}
	 
	 public float getColumnWidth(final int index) throws Exception {
		  // The width is read from the header row's cell in that column.
		  return table.getCellAtRowColumn(0, index).getWidth();
	}
	 
	 public void setBgColorInColumn(final int index,final int color){
		 for (int i=0; i < tableData.size(); i++) {
			 List<Cell> row = tableData.get(i);
			 // Rows shorter than index are skipped instead of throwing.
			 if(index<row.size())
				 row.get(index).setBgColor(color);
	 	}
	}
	 
	 public void setTextColorInRow(final int index,final int color) throws Exception {
		  table.setTextColorInRow(index, color);
	} 
	 
	 public void setFontInRow(final int index,final PDFFont Font) throws Exception {
		  table.setFontInRow(index, Font.font);
	} 
	 
	 public void setBgColorInRow(final int index,final int Color) {
		  // Edits tableData directly, and an index outside the rows throws.
		  List<Cell> row = tableData.get(index);// Cells
		 for (int i=0; i < row.size(); i++) {
			row.get(i).setBgColor(Color);
		 }
	
	}  
	 
	 /**
	  * The arguments are col then row, unlike setCellText's row then col, and they are swapped
	  * when passed to getCellAt.
	  */
	 public void setCellBgColor(final int col,final int row ,final int color) throws Exception {
		 Cell cell =getCellAt(row ,col);
		 cell.setBgColor(color); 
	}    
	 
	 public void setCellTextColor(final int col,final int row ,final int color) throws Exception {
		 Cell cell =getCellAt(row ,col);
		 cell.setPenColor(color); 
	}   
	 
	 public void setNoCellBorders() {
		  table.setNoCellBorders();
	} 
	    
	 public void setCellsBordersWidth(final float width) {
		  table.setCellBordersWidth(width);
	} 
	 
	 public void setCellsBordersColor(final int color){
		  table.setCellBordersColor(color);
	} 
	 
	 public void setCellFont(final int row,final int col,final PDFFont Font) throws Exception {
		  Cell cell =  getCellAt(row , col);
		  cell.setFont(Font.font);
	} 
	 
	 public void setCellFontSize(final int row,final int col,final float size) throws Exception {
		 Cell cell =  getCellAt(row , col);
		 Font f1 = cell.getFont();
		 // This resizes the Font object the cell returns. Initialize gives every cell the same
		 // font object, so other cells can change size too.
		 f1.setSize(size);
	} 
	 
	 public float  getCellFontSize(final int row,final int col) throws Exception {
		 Cell cell =  getCellAt(row , col);
		 Font f1 = cell.getFont();
		 return f1.getSize();
	} 
	 
	 public void setCellText(final int row,final int col ,final String text) throws Exception {
		 Cell cell =getCellAt(row ,col);
		 cell.setText(text);
	}    
	 
	 public String  getCellText(final int row,final int col) throws Exception {
		 Cell cell =getCellAt(row ,col);
		 return cell.getText();
	}
	 
	 public void setCellImage(final int row, final int col ,  final InputStream ImgFile	,final float MaxWidth ,final float MaxHeight
			 ) throws Exception {		 
			// Always decodes as JPG and scales with the same rule as Initialize, but to the
			// caller's limits.
			Image Img = new Image(pdf , ImgFile, Image_Type_JPG);			
			float ImgW = Img.getWidth();
			float ImgH = Img.getHeight();
			// Scaled down by the tighter of the two limits, so it fits both and keeps its proportions.
			if (ImgW > MaxWidth || ImgH > MaxHeight) {
				Img.scaleBy(Math.min(MaxWidth / ImgW, MaxHeight / ImgH));
			}
		 Cell cell =getCellAt(row ,col);
		 cell.setImage(Img);
	}		 
	 
	 public void setCellImage2(final int row, final int col ,  final String FilePath	, final String FileName, final int ImgType	,						
				final float MaxWidth ,final float MaxHeight
			 ) throws Exception {		 
		 // Decoded as ImgType, then scaled and set as in setCellImage. The file is closed after.
		 try (InputStream ImgFile = Doc.GetImage(FilePath, FileName)) {
			// The caller chooses the decode type here, unlike setCellImage.
			Image Img = new Image(pdf , ImgFile, ImgType);
			float ImgW = Img.getWidth();
			float ImgH = Img.getHeight();
			if (ImgW > MaxWidth || ImgH > MaxHeight) {
				Img.scaleBy(Math.min(MaxWidth / ImgW, MaxHeight / ImgH));
			}
			getCellAt(row ,col).setImage(Img);
		 }
	}
	 
	 public void setCellColSpan(final int row,final int col ,final int ColSpan) throws Exception {
		 Cell cell =getCellAt(row ,col);
		 cell.setColSpan(ColSpan);
	}    
	 
	 
	    /**
	     * Takes row first, then column.
	     */
	    private Cell getCellAt(int row ,int col) throws Exception {
	       return table.getCellAt(row, col);
	    }
	
	
	
}
