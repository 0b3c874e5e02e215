/*
 * Implements a zoomed monochrome bitmap editor panel. One BufferedImage holds the picture at pixel
 * resolution, and paintComponent scales it by zoom inside a 20-pixel margin, adding an optional
 * cell grid and tool previews. The mouse listeners registered in the constructor turn screen
 * positions into pixel cells. Depending on the tool string, they either edit the image directly or
 * move the shared selection corners selX1..selY2. Copy, paste, clear, shift, flip, crop and
 * negative all read those corners. Finished mouse edits call undoCopy, which pushes a snapshot
 * into a fixed array of 20 images that undoBack and redoBack walk; ImageIO handles loading and
 * saving, and toHexFile packs black pixels into bytes in one of six layouts.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.color.ColorSpace;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;
import java.awt.image.ColorConvertOp;
import java.awt.image.RescaleOp;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

import javax.imageio.ImageIO;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * The picture is kept at true pixel size in bImage and only magnified when painted, so every
 * editing method works in image coordinates, not screen coordinates.
 */
class LcdScreen extends JPanel{
    				/**
    				 * The mouse listeners call this on every move and release but never assign it,
    				 * so the owner must set it before mouse events reach the panel.
    				 */
    				public JStatusBar statusBar;
    /**
     * The picture being edited. It is always TYPE_INT_RGB, so getRGB and setRGB see plain 24-bit
     * colours, and black (RGB 0) is the only value the hex export treats as a set pixel.
     */
    private BufferedImage  bImage;
    /**
     * Clipboard filled by copyImage and cleared by noneSelect. pasteImage does nothing while it is
     * null.
     */
    private BufferedImage copyImage;
    /**
     * Slot in undoBuf that holds a snapshot of the current picture; slot 0 is the state after
     * construction, New or openImage.
     */
    private int undoIndex = 0;
    /**
     * Number of snapshots above undoIndex that redoBack can still step into; any new undoCopy
     * drops them by resetting this to 0.
     */
    private int redoIndex = 0;
    /**
     * Fixes the length of undoBuf. Once undoIndex reaches undoMax-1, undoCopy discards the oldest
     * snapshot instead of growing.
     */
    private int undoMax = 20;
    private BufferedImage[] undoBuf = new BufferedImage[undoMax];
    /**
     * Set to true by every undoCopy call; nothing here sets it back to false.
     */
    public boolean changeFlag = false;			

	String fileName;
	String directoryName = "...";
	String exportDirectoryName = "...";
	
	/**
	 * Image size in pixels. It must always match bImage's size, because painting, hit testing and
	 * export all use these fields rather than asking the image.
	 */
	public int Width = 84;
	public int Height = 48;
    /**
     * Screen offset of image pixel (0,0) inside the panel. Together with the +40 in every
     * preferred size, this leaves a 20-pixel margin on each side.
     */
    private int xo = 20;
    private int yo = 20;
    public boolean zoomGrid = true;
    public boolean Grid = true;
    /**
     * Spacing of the blue major grid lines, in pixels: a line every 6 columns and every 8 rows,
     * the same cell as the 6x8 font export layouts.
     */
    public int gridWidth = 6;
    public int gridHeight = 8;
	/**
	 * Screen pixels per image pixel. Mouse handlers divide by it and painting multiplies by it; a
	 * value of 3 or less turns off the grid and thin-cell drawing.
	 */
	int zoom = 8;
	
	/**
	 * Flips the major grid flag and returns the new state. It does not repaint, so the caller
	 * must.
	 */
	public boolean gridSwitch(){
		  Grid = (Grid)?false:true;
		  return Grid;
	}
	public boolean zoomGridSwitch(){
		  zoomGrid = (zoomGrid)?false:true;
		  return zoomGrid;
	}
	
	/**
	 * Selects the mouse behaviour. The listeners and paintComponent recognise select, pen, line,
	 * circle, rect, text and fill; any other value only shows the plain image.
	 */
	public String tool = "select";
	/**
	 * True between a text-tool press and release. While it is set, paintComponent draws the
	 * light-gray text preview.
	 */
	public boolean toolLMClick = false;
	/**
	 * Stroke width for line, circle and rect, and the brush pattern number (1 to 5) for the pen.
	 */
	public int penSize = 1;
	public String myText = "Text";
	public Font myFont = new Font("monospaced", Font.PLAIN, 11);
	
	/**
	 * Selection corners in image pixels, kept in the order the user dragged them, so every
	 * consumer swaps them into min/max order first. The second corner can equal Width or Height,
	 * because coordinates act as exclusive ends.
	 */
	public int selX1, selY1, selX2, selY2;
	/**
	 * Drawing colour for line, circle, rect and fill, chosen by the button on press: black for
	 * left, white for right.
	 */
	public Color selColor = Color.black;
	
	/**
	 * Collapses the selection to an empty one at the origin, which makes the area tools act on the
	 * whole image again, and drops the clipboard.
	 */
	public void noneSelect(){
		selX1 = 0;
		selY1 = 0;
		selX2 = 0;
		selY2 = 0;
		copyImage = null;
	    repaint();
	}
	/**
	 * Copies the selected rectangle into copyImage. Returns 0 on success; returns -1 for a
	 * zero-width or zero-height selection, which also clears the selection and the clipboard.
	 */
	public int copyImage(){
		int x1 = selX1;
		int y1 = selY1;
		int x2 = selX2;
		int y2 = selY2;
		  // The corners can come in any order from a drag, so swapping gives x1<=x2 and y1<=y2.
		  // For example, a drag from (30,10) to (5,2) becomes (5,2)-(30,10), which is 25x8.
		  if(x2<x1){
		    int x=x1;x1=x2;x2=x;
		  }
		  if(y2<y1){
		    int y=y1;y1=y2;y2=y;
		  }
		int w = x2-x1;
		int h = y2-y1;
		if((w==0)||(h==0)){
			noneSelect();
			return -1;
		}
		copyImage = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
  		Graphics2D g2 = copyImage.createGraphics();
  	    // Source corners x2 and y2 are exclusive, so exactly w by h pixels are copied at 1:1
  	    // scale.
  	    g2.drawImage( bImage, 0, 0, w, h, x1, y1, x2, y2, null );
  	    g2.dispose();
  	    return 0;
	}
	/**
	 * Draws the clipboard at its own size, with its top-left corner on the selection's top-left;
	 * the selection's size does not matter. Returns -1 when there is nothing to paste.
	 */
	public int pasteImage(){
		if(copyImage==null) return -1;
		int x1 = selX1;
		int y1 = selY1;
		int x2 = selX2;
		int y2 = selY2;
		  if(x2<x1){
		    int x=x1;x1=x2;x2=x;
		  }
		  if(y2<y1){
		    int y=y1;y1=y2;y2=y;
		  }
		int w = x2-x1;
		int h = y2-y1;
  		Graphics2D g2 = bImage.createGraphics();
	  	g2.drawImage(copyImage, x1, y1, this );
		g2.dispose();
	  	repaint();
	  	return 0;
	}
	
	
	/**
	 * Changes the canvas size without scaling. Old pixels keep their positions, anything beyond
	 * the new size is cut off, and newly exposed area stays black because a fresh TYPE_INT_RGB
	 * image starts at zero. No undo snapshot is taken here.
	 */
	public void resizeCanvas(int w, int h){
		BufferedImage tmpImage = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
  		Graphics2D g2 = tmpImage.createGraphics();
  	    // Copies the old Width x Height block 1:1. Width and Height still hold the old size at
  	    // this point, so they must only be updated after the copy.
  	    g2.drawImage( bImage, 0, 0, Width, Height, 0, 0, Width, Height, null );
  	    g2.dispose();
		bImage  = tmpImage;
		Width = w;
		Height = h;
	    setPreferredSize(new Dimension(Width*zoom+40,Height*zoom+40));
	    revalidate();
	    repaint();
	}
	/**
	 * Changes the canvas size by stretching the whole old image onto the new w x h area, then
	 * updates the size fields and the scroll size.
	 */
	public void scaleCanvas(int w, int h){
		BufferedImage tmpImage = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
  		Graphics2D g2 = tmpImage.createGraphics();
  	    g2.drawImage( bImage, 0, 0, w, h, 0, 0, Width, Height, null );
  	    g2.dispose();
		bImage  = tmpImage;
		Width = w;
		Height = h;
	    setPreferredSize(new Dimension(Width*zoom+40,Height*zoom+40));
	    revalidate();
	    repaint();
	}
	
	/**
	 * Undo is possible while a snapshot older than the current one exists, that is while undoIndex
	 * is above slot 0.
	 */
	public boolean isUndoEnable(){
		return (undoIndex > 0);
	}
	public boolean isRedoEnable(){
		return (redoIndex > 0);
	}
	/**
	 * Moves forward one snapshot and copies it into a new bImage. Width and Height are taken from
	 * the snapshot, because a resize or crop between steps can change the size.
	 */
	public void redoBack(){
	  if(redoIndex > 0){
		  undoIndex++;
		  Width = undoBuf[undoIndex].getWidth(null);
		  Height = undoBuf[undoIndex].getHeight(null);
		  bImage = new BufferedImage(Width, Height, BufferedImage.TYPE_INT_RGB);
		  Graphics2D g2 = bImage.createGraphics();
	  	  g2.drawImage(undoBuf[undoIndex], 0, 0, this );
		  g2.dispose();
		  setPreferredSize(new Dimension(Width*zoom+40,Height*zoom+40));
		  revalidate();
		  repaint();
		  redoIndex--;
	        System.out.println(undoIndex);
	  }
	}
	/**
	 * Steps back one snapshot and rebuilds bImage from it at that snapshot's size. Drawing into a
	 * fresh image keeps later edits from changing the stored snapshot. Each step back adds one to
	 * redoIndex.
	 */
	public void undoBack(){
	  if(undoIndex > 0){
		  undoIndex--;
		  Width = undoBuf[undoIndex].getWidth(null);
		  Height = undoBuf[undoIndex].getHeight(null);
		  bImage = new BufferedImage(Width, Height, BufferedImage.TYPE_INT_RGB);
		  Graphics2D g2 = bImage.createGraphics();
	  	  g2.drawImage(undoBuf[undoIndex], 0, 0, this );
		  g2.dispose();
		  setPreferredSize(new Dimension(Width*zoom+40,Height*zoom+40));
		  revalidate();
		  repaint();
		  redoIndex++;
		  System.out.println(undoIndex);
	  }
	}
	/**
	 * Records the current picture as the newest snapshot; the mouse handlers call it after each
	 * finished edit. If an undo happened before, the slot above undoIndex is overwritten and redo
	 * is cleared.
	 */
	public void undoCopy(){
		  if(undoIndex < undoMax-1){
			  undoIndex++;
			  undoBuf[undoIndex] = new BufferedImage(Width, Height, BufferedImage.TYPE_INT_RGB);
			  Graphics2D g2 = undoBuf[undoIndex].createGraphics();
	  		  g2.drawImage(bImage, 0, 0, this );
			  g2.dispose();
		  } else {
			  // The array is full (undoIndex is 19 with undoMax 20). Sliding slots 1..19 down one
			  // discards the oldest state, and the new snapshot reuses slot 19, so undoIndex stays
			  // there.
			  for(int i=0; i<undoIndex; i++)
				  undoBuf[i] = undoBuf[i+1];
			  undoBuf[undoIndex] = new BufferedImage(Width, Height, BufferedImage.TYPE_INT_RGB);
  			  Graphics2D g2 = undoBuf[undoIndex].createGraphics();
	  		  g2.drawImage(bImage, 0, 0, this );
			  g2.dispose();
		  }
		  redoIndex = 0;
		  changeFlag = true;
		  System.out.println(undoIndex);
	}
	
                /**
                 * Writes bImage in the format named by the file extension, falling back to PNG
                 * when the name has none. A write failure or a missing writer shows an error
                 * dialog instead of throwing.
                 */
                void saveImage(File saveFile)
         {
                try {
                  String extension = null;
                  String s = saveFile.getName();
                  // An extension counts only if the dot is neither the first nor the last
                  // character. For example, "logo.BMP" gives "bmp", while ".png" and "logo." give
                  // none and are saved as PNG.
                  int i = s.lastIndexOf('.');
                  if (i > 0 && i < s.length() - 1) {
                    extension = s.substring(i+1).toLowerCase();
                  }
                  if (extension != null) {
                    // ImageIO.write returns false when no writer exists for the format. Turning
                    // that into an IOException sends it to the same error dialog.
                    if (!ImageIO.write(bImage, extension, saveFile)) throw new IOException("no writer for " + extension);
                  } else {
                    ImageIO.write(bImage, "png", saveFile);
                  }
                }catch(NullPointerException | IOException e) {
                           JOptionPane.showMessageDialog(null,"ERROR - człowieku!");
                }
         }

                /**
                 * Loads an image file as the new picture, adopts its size, and resets the undo
                 * history so that slot 0 holds the loaded picture.
                 */
                void openImage(File aFile)
         {
  		  
                try {
                  // ImageIO.read returns null for a format it cannot decode. The following
                  // getWidth then throws NullPointerException, which the catch reports, before any
                  // field has been changed.
                  BufferedImage buf = ImageIO.read(aFile);
                  Width = buf.getWidth(null);
                  Height = buf.getHeight(null);
  		  undoIndex = 0;
		  redoIndex = 0;
		  for(int i=0; i<undoMax; i++)
		     undoBuf[i] = null;
                  // Redrawing into a TYPE_INT_RGB copy drops any alpha channel and palette, so the
                  // pixel tests used by the export and fill work the same for every source format.
                  bImage = new BufferedImage(Width, Height, BufferedImage.TYPE_INT_RGB);
		  		  Graphics2D g2 = bImage.createGraphics();
			  	  g2.drawImage(buf, 0, 0, this );
				  g2.dispose();
  				  undoBuf[0] = new BufferedImage(Width, Height, BufferedImage.TYPE_INT_RGB);
		  		  Graphics2D g3 = undoBuf[0].createGraphics();
			  	  g3.drawImage(bImage, 0, 0, this );
				  g3.dispose();
  			      setPreferredSize(new Dimension(Width*zoom+40,Height*zoom+40));
	  			  revalidate();
                }catch(NullPointerException | IOException e) {
                           JOptionPane.showMessageDialog(null,"ERROR!");
                }
         }
	
 /**
  * Packs the picture into one byte per group of pixels and writes the bytes as comma-separated hex
  * text. Only pixels whose RGB is exactly 0 count as set bits. typeNumber picks among six layouts:
  * 0 and 1 vertical bytes, 2 and 3 horizontal rows, 4 and 5 horizontal tiles.
  */
 void toHexFile( String hexFileName, int typeNumber){
	  int[] bit = null;
	  // Vertical Single bytes
	  if (typeNumber==0) {
	    // One byte per column per 8-row band, plus one more band for leftover rows. For the
	    // default 84x48 canvas this is 84*6 = 504 bytes.
	    int n=Width*(Height/8);
	    if(Height%8 > 0) n+=Width;
	    bit = new int[n];
	    int n1=0;
	    int j=0;
	    // Height & ~7 rounds Height down to a multiple of 8, so this loop covers only full bands.
	    // Its final j is where the partial band starts, which is why j is declared outside the
	    // loop.
	    for(; j<(Height & ~7); j+=8){
	        for(int i=0; i<Width; i++) {
	          bit[n1] = 0;
	          int v = 1;
	          for(int j1=0; j1<8; j1++) {
	            // Bit value v doubles down the column, so the top pixel of a band is bit 0 and the
	            // bottom is bit 7.
	            if (((bImage.getRGB( i, j+j1)) & 0x00FFFFFF)==0x00000000) bit[n1]+=v;
	            v=v*2;
	          }
	          n1++;
	        }
	    }
	    // A partial band uses only the Height%8 rows that exist; the missing high bits stay 0.
	    if (Height%8!=0) {
	        for(int i=0; i<Width; i++) {
	          bit[n1] = 0;
	          int v = 1;
	          for(int j1=0; j1<(Height%8); j1++) {
	            if (((bImage.getRGB( i, j+j1)) & 0x00FFFFFF)==0x00000000) bit[n1]+=v;
	            v=v*2;
	          }
	          n1++;
	        }
	    }
	  }
	  // Horizontal Single byte
	  if (typeNumber==1) {
	    // The same bytes as layout 0, but column by column: each column's bands are emitted top to
	    // bottom before moving to the next column.
	    int n=Width*(Height/8);
	    if(Height%8 > 0) n+=Width;
	    bit = new int[n];
	    int n1=0;
	    // j lives per column so that the partial-band block below can start at the row where the
	    // full bands ended.
	    for(int i=0; i<Width; i++){
	      int j=0;
	        for(; j<(Height & ~7); j+=8) {
	          bit[n1] = 0;
	          int v = 1;
	          for(int j1=0; j1<8; j1++) {
	            if (((bImage.getRGB( i, j+j1)) & 0x00FFFFFF)==0x00000000) bit[n1]+=v;
	            v=v*2;
	          }
	          n1++;
	        }
	      if (Height%8!=0) {
	          bit[n1] = 0;
	          int v = 1;
	          for(int j1=0; j1<(Height%8); j1++) {
	            if (((bImage.getRGB( i, j+j1)) & 0x00FFFFFF)==0x00000000) bit[n1]+=v;
	            v=v*2;
	          }
	          n1++;
	      }
	    }
	  }
	  // Horizontal Multi bytes
	  if (typeNumber==2) {
	    // One byte per 8 pixels of each row, with a short last byte when Width is not a multiple
	    // of 8. For 84x48 this is 10*48 + 48 = 528 bytes.
	    int n=(Width/8)*Height;
	    if(Width%8 > 0) n+=Height;
	    bit = new int[n];
	    int n1=0;
	    for(int j=0; j<Height; j++){
	        for(int i=0; i<Width; i+=8) {
	          bit[n1] = 0;
	          // The leftmost pixel goes to the top bit (128). Columns past Width are skipped by
	          // the bounds test and stay 0, so a short last byte is padded on the right.
	          int v = 128;
	          for(int i1=0; i1<8; i1++) {
	            if (((i+i1)<Width)&&(((bImage.getRGB( i+i1, j)) & 0x00FFFFFF)==0x00000000)) bit[n1]+=v;
	            v/=2;
	          }
	          n1++;
	        }
	    }
	  }
	  // Horizontal Multi bytes(font 6x8)
	  if (typeNumber==3) {
	    // The same as layout 2 but 6 pixels per byte: 84/6 = 14 groups per row, so 14*48 = 672
	    // bytes for the default canvas.
	    int n=(Width/6)*Height;
	    if(Width%6 > 0) n+=Height;
	    bit = new int[n];
	    int n1=0;
	    for(int j=0; j<Height; j++){
	        for(int i=0; i<Width; i+=6) {
	          bit[n1] = 0;
	          // Six bits per byte, with the leftmost pixel at bit 5 (value 32); bits 6 and 7 are
	          // always 0.
	          int v = 32;
	          for(int i1=0; i1<6; i1++) {
	            if (((i+i1)<Width)&&(((bImage.getRGB( i+i1, j)) & 0x00FFFFFF)==0x00000000)) bit[n1]+=v;
	            v/=2;
	          }
	          n1++;
	        }
	    }
	  }
	  // Horizontal byte by byte
	  if (typeNumber==4) {
	    // Sizes the output as a grid of 8x8 tiles with 8 bytes each. Both dimensions are rounded
	    // up to whole tiles. For 84x48, 84%8 is 4, so this gives ((84+8)/8)*48 = 11*48 = 528.
	    int n=0;
	    if        ( (Width%8==0) && (Height%8==0) ) {
	      n=(Width/8)*Height;
	    }
	    else if   ( (Width%8>0)  && (Height%8==0) ) {
	      n=((Width+8)/8)*Height;
	    }
	    else if   ( (Width%8==0) && (Height%8>0) ) {
	      n=(Width/8)*(Height-Height%8+8);
	    }
	    else {
	      n=((Width+8)/8)*(Height-Height%8+8);
	    }
	    bit = new int[n];
	    int n1=0;
	    // Tiles go left to right within each 8-row band. Each tile emits its 8 rows in order, one
	    // byte per row in the layout 2 bit order.
	    for(int j=0; j<Height; j+=8){
	        for(int i=0; i<Width; i+=8) {
	          for(int j1=0; j1<8; j1++) {
	            if((j+j1)<Height){
	              bit[n1] = 0;
	              int v = 128;
	              for(int i1=0; i1<8; i1++) {
	                if ((((i+i1)<Width)) && (((bImage.getRGB( i+i1, j+j1)) & 0x00FFFFFF)==0x00000000)) bit[n1]+=v;
	                v/=2;
	              }
	            } else {
	                // Rows below Height in the last band are still emitted as zero bytes, so every
	                // tile is exactly 8 bytes long.
	                bit[n1] = 0;
	            }
	            n1++;
	          }
	        }
	    }
	  }
	  // Horizontal byte by byte(font 6x8)
	  if (typeNumber==5) {
	    // Layout 4 with 6-pixel-wide tiles. For 84x48 both dimensions divide evenly, giving
	    // (84/6)*48 = 672 bytes.
	    int n=0;
	    if        ( (Width%6==0) && (Height%8==0) ) {
	      n=(Width/6)*Height;
	    }
	    else if   ( (Width%6>0)  && (Height%8==0) ) {
	      n=((Width+6)/6)*Height;
	    }
	    else if   ( (Width%6==0) && (Height%8>0) ) {
	      n=(Width/6)*(Height-Height%8+8);
	    }
	    else {
	      n=((Width+6)/6)*(Height-Height%8+8);
	    }
	    bit = new int[n];
	    int n1=0;
	    // Each 6x8 tile produces 8 bytes, one per row. Each row byte uses bits 5..0 as in layout
	    // 3, and rows past Height are zero.
	    for(int j=0; j<Height; j+=8){
	        for(int i=0; i<Width; i+=6) {
	          for(int j1=0; j1<8; j1++) {
	            if((j+j1)<Height){
	              bit[n1] = 0;
	              int v = 32;
	              for(int i1=0; i1<6; i1++) {
	                if ((((i+i1)<Width)) && (((bImage.getRGB( i+i1, j+j1)) & 0x00FFFFFF)==0x00000000)) bit[n1]+=v;
	                v/=2;
	              }
	            } else {
	                bit[n1] = 0;
	            }
	            n1++;
	          }
	        }
	    }
	  }
	  try {
	     // Opening with append set to false truncates any existing file of that name.
	     PrintWriter pw = new PrintWriter(new FileOutputStream(hexFileName, false));
	     for (int i=0; i<bit.length; i++) {
	       switch (typeNumber) {
	         case 0:      
	         case 1:
	         case 2:
	         case 3:
	                      // Byte layouts 0 to 3 get 16 values per line and tile layouts 4 and 5
	                      // get 8, one tile per line. Every value except the last is followed by a
	                      // comma, and the last is followed only by a newline.
	                      if (i==(bit.length-1))
	                        pw.printf(      "%#04x\n",bit[i]);
	                      else
	                        if ((i%16)==15)
	                          pw.printf(      "%#04x,\n",bit[i]);
	                        else
	                          pw.printf(      "%#04x,",bit[i]);
	                      break;
	         case 4:
	         case 5:
	                      if (i==(bit.length-1))
	                        pw.printf(      "%#04x\n",bit[i]);
	                      else
	                        if ((i%8)==7)
	                          pw.printf(      "%#04x,\n",bit[i]);
	                        else
	                          pw.printf(      "%#04x,",bit[i]);
	          break;
	        }
	     }
	     pw.close();
	  } catch (IOException e) {
	      System.err.println("Error write file: " + hexFileName);
	      // A failure to create or open the file is reported, and only the export is abandoned.
	      JOptionPane.showMessageDialog(null,"Error write file: " + hexFileName);
	  }

 }

 /**
  * Paints the selected rectangle white, or the whole picture when the selection is empty. No undo
  * snapshot is taken here.
  */
 public void Clear(){
		int x1 = selX1;
		int y1 = selY1;
		int x2 = selX2;
		int y2 = selY2;
	  if(x2<x1){
	    int x=x1;x1=x2;x2=x;
	  }
	  if(y2<y1){
	    int y=y1;y1=y2;y2=y;
	  }
	  int w = x2-x1;
	  int h = y2-y1;
	  // A selection with zero width or height means "no selection" for this and the other area
	  // operations, so they fall back to the full Width x Height.
	  if( (w==0)||(h==0))  {
		 x1=0;y1=0;
		 x2=Width;y2=Height;
		 w=Width;h=Height;
	  }
	  Graphics2D g2 = bImage.createGraphics();
		  g2.setColor(Color.white);
		  g2.fillRect(x1,y1,w,h);
  		  g2.dispose();
	  repaint();
 
 }
 
 /**
  * Starts a blank white picture at the current Width and Height and resets the undo history to
  * that single white snapshot.
  */
 public void New(){
	  undoIndex = 0;
  	  redoIndex = 0;
  	  for(int i=0; i<undoMax; i++)
  		     undoBuf[i] = null;

      undoBuf[0] = new BufferedImage(Width, Height, BufferedImage.TYPE_INT_RGB);
	  Graphics2D g4 = undoBuf[0].createGraphics();
	  g4.setColor(Color.white);
	  g4.fillRect(0,0,Width, Height);
	  g4.dispose();

	  bImage = new BufferedImage(Width, Height, BufferedImage.TYPE_INT_RGB);
	  Graphics2D g2 = bImage.createGraphics();
	  g2.setColor(Color.white);
	  g2.fillRect(0,0,Width, Height);
	  g2.dispose();
	  setPreferredSize(new Dimension(Width*zoom+40,Height*zoom+40));
	  revalidate();
	  repaint();

 }

 
 /**
  * Builds a white canvas at the default size, stores it as undo slot 0, and wires up the mouse
  * handling for all tools.
  */
 public LcdScreen() {
      bImage = new BufferedImage(Width, Height, BufferedImage.TYPE_INT_RGB);
	  Graphics2D g2 = bImage.createGraphics();
	  g2.setColor(Color.white);
	  g2.fillRect(0,0,Width, Height);
	  g2.dispose();
      undoBuf[0] = new BufferedImage(Width, Height, BufferedImage.TYPE_INT_RGB);
	  Graphics2D g3 = undoBuf[0].createGraphics();
	  g3.drawImage(bImage, 0, 0, this );
	  g3.dispose();
	  setPreferredSize(new Dimension(Width*zoom+40,Height*zoom+40));
	  setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
      // Press and release carry out the click-based tools. Every branch first converts the screen
      // point into an image cell with (screen - offset) / zoom.
      addMouseListener(new MouseAdapter() {
    	     
    	     // getModifiers compared with BUTTON1_MASK or BUTTON3_MASK matches only a plain left
    	     // or right press; holding Shift or Ctrl makes neither branch apply.
    	     public void mousePressed(MouseEvent mse1) {
         		int x11 = mse1.getX();
         	    int y11 = mse1.getY();
         	    // For example, with zoom 8 and xo 20, screen x values 100..107 all map to image
         	    // column 10.
         	    int x1 = (x11 - xo)/zoom; 
         	    int y1 = (y11 - yo)/zoom; 
         	    // Clamping to the image edge lets a selection reach column Width as an exclusive
         	    // end. For example, screen x 692 becomes column 84 on an 84-pixel canvas.
         	    if(tool=="select"){
           		    	if(x11<xo) x11=xo;
           		    	if(y11<xo) y11=yo;
           		    	if(x11>xo+Width*zoom) x11=xo+Width*zoom;
           		    	if(y11>yo+Height*zoom) y11=yo+Height*zoom;
                  	    x1 = (x11 - xo)/zoom;
                  	    y1 = (y11 - yo)/zoom; 
                  	    if(mse1.getModifiers()==InputEvent.BUTTON1_MASK){
                  	    	selX1 = x1;
                  	    	selX2 = x1;
                  	    	selY1 = y1;
                  	    	selY2 = y1;
              	    	} else if(mse1.getModifiers()==InputEvent.BUTTON3_MASK){
              	    	}
             	} else if(tool=="pen"){
                  	// The pen tests the raw screen point instead of the cell. A point a few pixels
                  	// left of xo would otherwise truncate to column 0 and paint it.
                  	if((x11>=xo)&(y11>=yo)&(x11<(xo+Width*zoom))&(y11<(yo+Height*zoom))){
                  	    if(mse1.getModifiers()==InputEvent.BUTTON1_MASK){
                  	    	 setPoint(x1,y1,penSize);
                  	    } else if(mse1.getModifiers()==InputEvent.BUTTON3_MASK){
              	    	    clrPoint(x1, y1, penSize);
              	    	}
                    }
              } else if((tool=="line")||(tool=="circle")||(tool=="rect")){
         		    	if(x11<xo) x11=xo;
         		    	if(y11<xo) y11=yo;
         		    	if(x11>xo+Width*zoom) x11=xo+Width*zoom;
         		    	if(y11>yo+Height*zoom) y11=yo+Height*zoom;
                	    x1 = (x11 - xo)/zoom;
                	    y1 = (y11 - yo)/zoom; 
                	    // Both buttons start a shape; the button only chooses black (left) or
                	    // white (right) ink.
                	    if((mse1.getModifiers()==InputEvent.BUTTON1_MASK)||(mse1.getModifiers()==InputEvent.BUTTON3_MASK)){
                	    	selX1 = x1;
                	    	selX2 = x1;
                	    	selY2 = y1;
                	    	selY1 = y1;
                	    	if(mse1.getModifiers()==InputEvent.BUTTON1_MASK){
                	    		selColor = Color.black;
                	    	} else if(mse1.getModifiers()==InputEvent.BUTTON3_MASK){
                	    		selColor = Color.white;                	    	}
                	    }
              } else if(tool=="text"){
           	    	// The text press only turns on the preview; the text is burned into the
           	    	// picture on release.
           	    	if(mse1.getModifiers()==InputEvent.BUTTON1_MASK){
           	    		toolLMClick = true;
           	    		repaint();
             	    } else if(mse1.getModifiers()==InputEvent.BUTTON3_MASK){
           	    		toolLMClick = true;
           	    		repaint();
            	    }           
              } else if(tool=="fill"){
               	// A fill starts only inside the image, which keeps floodFill's first getRGB within
               	// bounds.
               	if((x11>=xo)&(y11>=yo)&(x11<(xo+Width*zoom))&(y11<(yo+Height*zoom))){
        	    	if(mse1.getModifiers()==InputEvent.BUTTON1_MASK){
        	    		selColor=Color.black;
               	    }else if(mse1.getModifiers()==InputEvent.BUTTON3_MASK){
        	    		selColor=Color.white;
               	    }
               		floodFill(x1, y1, selColor);
                  	repaint();
                    // The snapshot is taken after the fill, so undo returns to the state before
                    // it.
                    undoCopy();
                }
              }
	    }    	     
    	     
 	     // Release completes the stroke, text, selection or shape started on press.
 	     public void mouseReleased(MouseEvent mse1) {
      		int x11 = mse1.getX();
      	    int y11 = mse1.getY();
	  
      	    int x1 = (x11 - xo)/zoom; 
      	    int y1 = (y11 - yo)/zoom; 
          	// Pen pixels were already written during press and drag; this records the whole stroke
          	// as a single undo step.
          	if(tool=="pen"){
              	if((x11>=xo)&(y11>=yo)&(x11<(xo+Width*zoom))&(y11<(yo+Height*zoom))){
                	undoCopy();
                }
            } 
          	if(tool=="text"){
               	if(mse1.getModifiers()==InputEvent.BUTTON1_MASK){
               		// The release point is used without clamping as the text baseline in image
               		// pixels. Text outside the image is clipped by Graphics2D.
               		drawMyText(x1, y1, 9, Color.black);
                    undoCopy();
                    toolLMClick = false;
           	    } else if(mse1.getModifiers()==InputEvent.BUTTON3_MASK){
           	    	drawMyText(x1, y1, 9, Color.white);
                    undoCopy();
                    toolLMClick = false;
           	    }           	  
          	}
           // Ends the selection drag. The second corner stays in place, so paintComponent keeps
           // showing the marquee and the area operations use it.
           if(tool=="select"){
		    	if(x11<xo) x11=xo;
		    	if(y11<xo) y11=yo;
		    	if(x11>xo+Width*zoom) x11=xo+Width*zoom;
		    	if(y11>yo+Height*zoom) y11=yo+Height*zoom;
          	    x1 = (x11 - xo)/zoom;
          	    y1 = (y11 - yo)/zoom; 
          	    statusBar.setMouseXY(x1,y1,Width+" x "+Height);
	            if(mse1.getModifiers()==InputEvent.BUTTON1_MASK){
                 	    selX2 = x1;
                 	    selY2 = y1;
               	    repaint();
	            } else if(mse1.getModifiers()==InputEvent.BUTTON3_MASK){
          	    }
           }
            // The press stored the start corner and colour; here the end corner is fixed and the
            // shape is drawn into bImage for good.
            if((tool=="line")||(tool=="circle")||(tool=="rect")){
		    	if(x11<xo) x11=xo;
		    	if(y11<xo) y11=yo;
		    	if(x11>xo+Width*zoom) x11=xo+Width*zoom;
		    	if(y11>yo+Height*zoom) y11=yo+Height*zoom;
          	    x1 = (x11 - xo)/zoom;
          	    y1 = (y11 - yo)/zoom; 
          	    statusBar.setMouseXY(x1,y1,Width+" x "+Height);
	            if((mse1.getModifiers()==InputEvent.BUTTON1_MASK)||(mse1.getModifiers()==InputEvent.BUTTON3_MASK)){
                 	    selX2 = x1;
                 	    selY2 = y1;
          	    	  // A zero-length drag is ignored so a simple click draws nothing. The check
          	    	  // uses ||, so a purely horizontal or vertical line still counts.
          	    	  if(tool=="line"){
          	    		  // BURN LINE
          	    		  if((selX2-selX1!=0)||(selY2-selY1!=0)) {
                      	    drawLine(selX1, selY1, selX2, selY2, penSize, selColor);
                    	    undoCopy();
          	    		  }
          	    	  } else if(tool=="circle"){
          	    		  // BURN CICLE
          	    		  if(selX2<selX1){
          	    			  int x=selX1;selX1=selX2;selX2=x;
          	    		  }
          	    		  if(selY2<selY1){
          	    			  int y=selY1;selY1=selY2;selY2=y;
          	    		  }
          	    		  if((selX2-selX1!=0)||(selY2-selY1!=0)) {
                      	    drawCircle(selX1, selY1, selX2-selX1, selY2-selY1, penSize, selColor);
                    	    undoCopy();
          	    		  }
          	    	  } else if(tool=="rect"){
          	    		  // BURN RECT
          	    		  if(selX2<selX1){
          	    			  int x=selX1;selX1=selX2;selX2=x;
          	    		  }
          	    		  if(selY2<selY1){
          	    			  int y=selY1;selY1=selY2;selY2=y;	
          	    		  }
	          	    	  if((selX2-selX1!=0)||(selY2-selY1!=0)) {
	          	    		  drawRect(selX1, selY1, selX2-selX1, selY2-selY1, penSize, selColor);
	          	    		  undoCopy();
			    		  }
          	    	  }
            		  // Resetting the selection makes paintComponent go back to drawing bImage
            		  // directly instead of building a preview image.
            		  selX2 = 0;
            		  selX1 = 0;
            		  selY2 = 0;
            		  selY1 = 0;
	            }
            }
          }
     });
    // Motion updates previews and the status bar. It also does the pen's continuous drawing, since
    // dragging fires no press events.
    addMouseMotionListener(new MouseMotionListener() {

 	     // With the text tool, the preview anchor follows the cursor even with no button held, so
 	     // the user sees where the text will land.
 	     public void mouseMoved(MouseEvent mse1) {
           	int x11 = mse1.getX();
        	int y11 = mse1.getY();
          	if(x11<xo) x11=xo;
          	if(y11<xo) y11=yo;
          	if(x11>xo+Width*zoom) x11=xo+Width*zoom;
          	if(y11>yo+Height*zoom) y11=yo+Height*zoom;
            int x1 = (x11 - xo)/zoom;
            int y1 = (y11 - yo)/zoom;

      	  if(tool=="text"){
        		selX1 = x1; 
  				selY1 = y1;
  				repaint();
      	  }
               statusBar.setMouseXY(x1,y1,Width+" x "+Height);
     	 }
         // Each drag event moves the second selection corner and repaints, which gives the live
         // marquee or shape preview.
         public void mouseDragged(MouseEvent mse1) {
      		if(tool=="text"){
              	int x11 = mse1.getX();
            	int y11 = mse1.getY();
              	if(x11<xo) x11=xo;
              	if(y11<xo) y11=yo;
              	if(x11>xo+Width*zoom) x11=xo+Width*zoom;
              	if(y11>yo+Height*zoom) y11=yo+Height*zoom;
                int x1 = (x11 - xo)/zoom;
                int y1 = (y11 - yo)/zoom;
				selX1 = x1; 
				selY1 = y1;
      	    	repaint();
      		} else if(tool=="select"){
            	int x11 = mse1.getX();
          	    int y11 = mse1.getY();
        	    if(x11<xo) x11=xo;
        	    if(y11<xo) y11=yo;
        	    if(x11>xo+Width*zoom) x11=xo+Width*zoom;
        	    if(y11>yo+Height*zoom) y11=yo+Height*zoom;
    	        int x1 = (x11 - xo)/zoom;
    	        int y1 = (y11 - yo)/zoom;
            	// Drag events report the held button in getModifiers, so this test matches a plain
            	// left-button drag.
            	if(mse1.getModifiers()==InputEvent.BUTTON1_MASK){
           	    	selX2 = x1;
           	    	selY2 = y1;
         	        repaint();
         	    }else if(mse1.getModifiers()==InputEvent.BUTTON3_MASK){
         	    }
                statusBar.setMouseX1Y1X2Y2(selX1,selY1,selX2,selY2,Width+" x "+Height,tool);
      		} else if((tool=="line")||(tool=="circle")||(tool=="rect")){
            	int x11 = mse1.getX();
          	    int y11 = mse1.getY();
        	    if(x11<xo) x11=xo;
        	    if(y11<xo) y11=yo;
        	    if(x11>xo+Width*zoom) x11=xo+Width*zoom;
        	    if(y11>yo+Height*zoom) y11=yo+Height*zoom;
    	        int x1 = (x11 - xo)/zoom;
    	        int y1 = (y11 - yo)/zoom;
            	if((mse1.getModifiers()==InputEvent.BUTTON1_MASK)||(mse1.getModifiers()==InputEvent.BUTTON3_MASK)){
           	    	selX2 = x1;
           	    	selY2 = y1;
         	        repaint();
         	    }
                statusBar.setMouseX1Y1X2Y2(selX1,selY1,selX2,selY2,Width+" x "+Height,tool);
      		} else if(tool=="pen"){
	        	int x11 = mse1.getX();
	      	    int y11 = mse1.getY();
               	// Fast drags can skip cells, because only the cell under each reported point is
               	// painted; nothing joins the points.
               	if((x11>=xo)&(y11>=yo)&(x11<(xo+Width*zoom))&(y11<(yo+Height*zoom))){
	         	    int x1 = (x11 - xo)/zoom;
	        	    int y1 = (y11 - yo)/zoom; 
           	    	statusBar.setMouseXY(x1,y1,Width+" x "+Height);
            	    if(mse1.getModifiers()==InputEvent.BUTTON1_MASK){
            	    	setPoint(x1,y1,penSize);
           	    	} else if(mse1.getModifiers()==InputEvent.BUTTON3_MASK){
           	    		clrPoint(x1, y1, penSize);
           	    	}
    		    } else {
    		    	statusBar.setMouseXY(0,0,Width+" x "+Height);
	        	}
            } else if(tool=="fill"){
  	    	}
         }
    });
 }
 
 /**
  * Stamps a small brush shape in black: size 1 is one pixel, 2 a horizontal pair, 3 a vertical
  * pair, 4 a 2x2 block, and 5 a plus sign around the point. Any other size acts like 1.
  */
 public void setPoint(int x1, int y1, int diam){
	  switch(diam){
	  case 1:
		  setPixel(x1,y1);
		  break;
	  case 2:
		  setPixel(x1,y1);
		  setPixel(x1+1,y1);
		  break;
	  case 3:
		  setPixel(x1,y1);
		  setPixel(x1,y1+1);
		  break;
	  case 4:
		  setPixel(x1,y1);
		  setPixel(x1+1,y1);
		  setPixel(x1,y1+1);
		  setPixel(x1+1,y1+1);
		  break;
	  // The plus sign reaches one pixel outside the point on each side. setPixel drops any part
	  // that lands outside the image.
	  case 5:
		  setPixel(x1,y1-1);
		  setPixel(x1-1,y1);
		  setPixel(x1,y1);
		  setPixel(x1+1,y1);
		  setPixel(x1,y1+1);
		  break;
	  default:
		  setPixel(x1,y1);
		  break;
	  }
 }

 /**
  * The same brush shapes as setPoint, but painted white.
  */
 public void clrPoint(int x1, int y1, int diam){
	  switch(diam){
	  case 1:
		  clrPixel(x1,y1);
		  break;
	  case 2:
		  clrPixel(x1,y1);
		  clrPixel(x1+1,y1);
		  break;
	  case 3:
		  clrPixel(x1,y1);
		  clrPixel(x1,y1+1);
		  break;
	  case 4:
		  clrPixel(x1,y1);
		  clrPixel(x1+1,y1);
		  clrPixel(x1,y1+1);
		  clrPixel(x1+1,y1+1);
		  break;
	  case 5:
		  clrPixel(x1,y1-1);
		  clrPixel(x1-1,y1);
		  clrPixel(x1,y1);
		  clrPixel(x1+1,y1);
		  clrPixel(x1,y1+1);
		  break;
	  default:
		  clrPixel(x1,y1);
		  break;
	  }
 }

 
 /**
  * Writes one black pixel and paints its zoomed cell straight onto the screen, without waiting for
  * a repaint. Coordinates outside the image are ignored.
  */
 public void setPixel(int x1, int y1){
	  if((x1>=0)&&(x1<Width)&&(y1>=0)&&(y1<Height)){
  	    bImage.setRGB(x1,y1,0x000000);
  	    Graphics g = getGraphics();
  	      g.setColor(Color.black);
  	      // When the cell grid is visible, the cell is filled one pixel in from its top-left so
  	      // the grid line stays visible. At zoom 8, pixel (2,3) fills screen 37,45 with size 7x7.
  	      if( (zoom>3) && zoomGrid)
   	         g.fillRect(xo+x1*zoom+1, yo+y1*zoom+1, zoom-1, zoom-1);
  	      else 
   	         g.fillRect(xo+x1*zoom, yo+y1*zoom, zoom, zoom);
   	    g.dispose();
	 }
 }
 
 
 /**
  * The white counterpart of setPixel, with the same bounds test and the same drawing of the cell
  * straight to the screen.
  */
 public void clrPixel(int x1, int y1){
  if((x1>=0)&&(x1<Width)&&(y1>=0)&&(y1<Height)){
	    bImage.setRGB(x1,y1,0xFFFFFF);
  	    Graphics g = getGraphics();
  	      g.setColor(Color.white);
  	      if( (zoom>3) && zoomGrid)
   	         g.fillRect(xo+x1*zoom+1, yo+y1*zoom+1, zoom-1, zoom-1);
  	      else 
   	         g.fillRect(xo+x1*zoom, yo+y1*zoom, zoom, zoom);
   	    g.dispose();
   	  }
 }

 
    /**
     * Draws the picture magnified by zoom at (xo, yo), adds the active tool's overlay, then draws
     * the grid lines on top.
     */
    public void paintComponent(Graphics g) {
  	  super.paintComponent(g);
  	  Graphics2D g2 = (Graphics2D)g;
  	// In select mode the picture is drawn as is, with the selection outline on top.
  	if(tool=="select"){
  	    g2.drawImage(bImage,xo,yo,xo+Width*zoom, yo+Height*zoom,0,0,Width, Height,null);
	    int x10 = xo + zoom*selX1;
	    int y10 = yo + zoom*selY1;
	    int x20 = xo + zoom*selX2;
	    int y20 = yo + zoom*selY2;
	    if(x20 < x10){
	    	int z1 = x10;
	    	x10 = x20;
	    	x20 = z1;
      	}
	    if(y20 < y10){
	    	int z1 = y10;
	    	y10 = y20;
	    	y20 = z1;
      	}
	    int w=x20-x10;
	    int h=y20-y10;
       	if((w>0)&&(h>0)){
       		int strokeWidth=1;
       		if(zoom>3) strokeWidth=2;
       		g2.setStroke(new BasicStroke(strokeWidth));
       		// XOR drawing keeps the outline visible over both black and white pixels; setPaintMode
       		// restores normal drawing for the grid.
       		g2.setXORMode(Color.white);			
   			g2.drawRect(x10, y10, w, h);
   			g2.setPaintMode();
       	}
  	} else if ( (tool=="line")||(tool=="circle")||(tool=="rect")||(tool=="text") ) {
  		// An empty selection means no shape is in progress, so the temporary copy is skipped.
  		if( (selX2-selX1==0)&&(selY2-selY1==0) ){  
  			g2.drawImage(bImage,xo,yo,xo+Width*zoom, yo+Height*zoom,0,0,Width, Height,null);
  		} else {
  	  		// A new copy is made on every repaint during a drag, at a cost of Width*Height pixels
  	  		// each time.
  	  		BufferedImage bImage2 = new BufferedImage(Width, Height,BufferedImage.TYPE_INT_RGB);
  	  		Graphics2D g0 = bImage2.createGraphics();
  	  		g0.drawImage(bImage,0,0,this);
  	  		g0.setStroke(new BasicStroke(penSize));
  	  		g0.setColor(selColor);
  	  		if(tool=="line"){
  	  			g0.drawLine(selX1, selY1, selX2, selY2);  		
  	  		} else if(tool=="circle"){
  	  			int x=selX1;
  	  			int y=selY1;
  	  			int x2=selX2;
  	  			int y2=selY2;
  	  			if(selX2<selX1){
  	  				x=x2;
  	  				x2=selX1;
  	  			}
  	  			if(selY2<selY1){
  	  				y=y2;
  	  				y2=selY1;
  	  			}
  	  			g0.drawOval(x, y, x2-x, y2-y);
  	  		} else if(tool=="rect"){
	  			int x=selX1;
	  			int y=selY1;
	  			int x2=selX2;
	  			int y2=selY2;
	  			if(selX2<selX1){
	  				x=x2;
	  				x2=selX1;
	  			}
	  			if(selY2<selY1){
	  				y=y2;
	  				y2=selY1;
	  			}
	  			g0.drawRect(x, y, x2-x, y2-y);  		
  	  		} else if((tool=="text")&&(toolLMClick)){
	  			g0.setColor(Color.lightGray);
	  			g0.setFont(myFont);
	  			g0.drawString(myText, selX1, selY1);
  	  		}
  	  		g0.dispose();
  	  		g2.drawImage(bImage2,xo,yo,xo+Width*zoom, yo+Height*zoom,0,0,Width, Height,null);
  	  	}
  	}else {
  		g2.drawImage(bImage,xo,yo,xo+Width*zoom, yo+Height*zoom,0,0,Width, Height,null);
  	}
  	// Grid lines are drawn only when zoom is above 3, where cells are large enough to tell apart.
  	if (zoom>3) {
  		g2.setStroke(new BasicStroke(1));
	    // zoomGrid draws a gray line at every pixel boundary, and Grid draws blue lines every
	    // gridWidth columns and gridHeight rows. This branch handles the case where only the gray
	    // grid is on.
	    if (zoomGrid&&!Grid) {  
	    	g.setColor(Color.gray);
	  	    for (int i=0; i<=Height; i++){
	  	      g2.drawLine(xo,yo+zoom*i,xo+Width*zoom,yo+i*zoom);
	  	    } 
	  	    for (int i=0; i<=Width; i++) {
	  	      g2.drawLine(xo+i*zoom,yo,xo+i*zoom,yo+Height*zoom);
	  	    } 
	  	}   
	    else if (!zoomGrid&&Grid) {  
	      g.setColor(Color.blue);
	  	    for (int i=0; i<=Height; i+=gridHeight){
	  	      g2.drawLine(xo,yo+zoom*i,xo+Width*zoom,yo+i*zoom);
	  	    } 
	  	    for (int i=0; i<=Width; i+=gridWidth) {
	  	      g2.drawLine(xo+i*zoom,yo,xo+i*zoom,yo+Height*zoom);
	  	    } 
	  	}
	else if (zoomGrid&&Grid) {  
	    for (int i=0; i<=Height; i++){
	      g.setColor( (((i%gridHeight)==0)&&(Grid))?Color.blue:Color.gray);
	      g2.drawLine(xo,yo+zoom*i,xo+Width*zoom,yo+i*zoom);
	    } 
	    for (int i=0; i<=Width; i++) {
	      g.setColor( (((i%gridWidth)==0)&&(Grid))?Color.blue:Color.gray);
	      g2.drawLine(xo+i*zoom,yo,xo+i*zoom,yo+Height*zoom);
	    } 
	  } 
  	}
  	g2.dispose();
  	
}

    /**
     * Moves the selected area one pixel right, or the whole picture when the selection is empty.
     * The rightmost column is lost and a white column enters on the left. No undo snapshot is
     * taken here.
     */
    public void RShift(){
		  int x1 = selX1;
		  int y1 = selY1;
		  int x2 = selX2;
		  int y2 = selY2;
		  if(x2<x1){
		     int x=x1;x1=x2;x2=x;
		  }
		  if(y2<y1){
		    int y=y1;y1=y2;y2=y;
		  }
		  int w = x2-x1;
		  int h = y2-y1;
		  if((w==0)||(h==0)){
			x1=0;y1=0;
			x2=Width;y2=Height;
			w=Width;h=Height; 
		  }
	  // The shifted content is built in a white-filled temporary image so the column left empty by
	  // the shift comes out white.
	  BufferedImage tmpImage = new BufferedImage(w, h,BufferedImage.TYPE_INT_RGB);
		  Graphics2D g3 = tmpImage.createGraphics();
		  g3.setColor(Color.white);
		  g3.fillRect(0,0,w, h);
	  // Source columns x1..x2-1 go to destination 1..w, one pixel to the right. On an 84-wide
	  // picture, column 83 falls off and column 0 becomes white.
	  g3.drawImage(bImage, 1, 0, w, h, x1, y1, x2-1, y2, null);
      g3.dispose();
      Graphics2D g4 = bImage.createGraphics();
      // The result is copied back over exactly the same rectangle, so pixels outside the selection
      // never change.
      g4.drawImage(tmpImage, x1, y1, x2, y2, 0, 0, w, h, null);
	  g4.dispose();
	  repaint();

    }
    
    /**
     * Moves the area one pixel left: source columns x1+1..x2 go to 0..w-1, and the right column of
     * the area turns white.
     */
    public void LShift(){
		  int x1 = selX1;
		  int y1 = selY1;
		  int x2 = selX2;
		  int y2 = selY2;
		  if(x2<x1){
		     int x=x1;x1=x2;x2=x;
		  }
		  if(y2<y1){
		    int y=y1;y1=y2;y2=y;
		  }
		  int w = x2-x1;
		  int h = y2-y1;
		  if((w==0)||(h==0)){
			x1=0;y1=0;
			x2=Width;y2=Height;
			w=Width;h=Height; 
		  }
	  BufferedImage tmpImage = new BufferedImage(w, h,BufferedImage.TYPE_INT_RGB);
		  Graphics2D g3 = tmpImage.createGraphics();
		  g3.setColor(Color.white);
		  g3.fillRect(0,0,w, h);
	  g3.drawImage(bImage, 0, 0, w-1, h, x1+1, y1, x2, y2, null);
      g3.dispose();
      Graphics2D g4 = bImage.createGraphics();
      g4.drawImage(tmpImage, x1, y1, x2, y2, 0, 0, w, h, null);
	  g4.dispose();
	  repaint();

    }

    /**
     * Moves the area one pixel up: source rows y1+1..y2 go to 0..h-1, and the bottom row of the
     * area turns white.
     */
    public void shiftUp(){
		  int x1 = selX1;
		  int y1 = selY1;
		  int x2 = selX2;
		  int y2 = selY2;
		  if(x2<x1){
		     int x=x1;x1=x2;x2=x;
		  }
		  if(y2<y1){
		    int y=y1;y1=y2;y2=y;
		  }
		  int w = x2-x1;
		  int h = y2-y1;
		  if((w==0)||(h==0)){
			x1=0;y1=0;
			x2=Width;y2=Height;
			w=Width;h=Height; 
		  }
	  BufferedImage tmpImage = new BufferedImage(w, h,BufferedImage.TYPE_INT_RGB);
		  Graphics2D g3 = tmpImage.createGraphics();
		  g3.setColor(Color.white);
		  g3.fillRect(0,0,w, h);
	  g3.drawImage(bImage, 0, 0, w, h-1, x1, y1+1, x2, y2, null);
      g3.dispose();
      Graphics2D g4 = bImage.createGraphics();
      g4.drawImage(tmpImage, x1, y1, x2, y2, 0, 0, w, h, null);
	  g4.dispose();
	  repaint();

    }

    /**
     * Moves the area one pixel down. Its bottom row is lost and a white row enters at the top.
     */
    public void shiftDown(){
		  int x1 = selX1;
		  int y1 = selY1;
		  int x2 = selX2;
		  int y2 = selY2;
		  if(x2<x1){
		     int x=x1;x1=x2;x2=x;
		  }
		  if(y2<y1){
		    int y=y1;y1=y2;y2=y;
		  }
		  int w = x2-x1;
		  int h = y2-y1;
		  if((w==0)||(h==0)){
			x1=0;y1=0;
			x2=Width;y2=Height;
			w=Width;h=Height; 
		  }
		  BufferedImage tmpImage = new BufferedImage(w, h,BufferedImage.TYPE_INT_RGB);
		  Graphics2D g3 = tmpImage.createGraphics();
		  g3.setColor(Color.white);
		  g3.fillRect(0,0,w, h);
		  // Source rows y1..y2-1 go to destination rows 1..h.
		  g3.drawImage(bImage, 0, 1, w, h, x1, y1, x2, y2-1, null);
	      g3.dispose();
	      Graphics2D g4 = bImage.createGraphics();
	      g4.drawImage(tmpImage, x1, y1, x2, y2, 0, 0, w, h, null);
		  g4.dispose();
		  repaint();

    }

    /**
     * Mirrors the selected area, or the whole picture, top to bottom, in place.
     */
    public void vFlip(){
	  int x1 = selX1;
	  int y1 = selY1;
	  int x2 = selX2;
	  int y2 = selY2;
  	  if(x2<x1){
  	     int x=x1;x1=x2;x2=x;
  	  }
  	  if(y2<y1){
  	    int y=y1;y1=y2;y2=y;
  	  }
  	  int w = x2-x1;
  	  int h = y2-y1;
  	  if((w==0)||(h==0)){
  		x1=0;y1=0;
  		x2=Width;y2=Height;
  		w=Width;h=Height; 
  	  }
		  BufferedImage tmpImage = new BufferedImage(w, h,BufferedImage.TYPE_INT_RGB);
		  Graphics2D g3 = tmpImage.createGraphics();
  	      // Giving the source rectangle in reverse vertical order (y2 before y1) makes drawImage
  	      // mirror it vertically as it copies.
  	      g3.drawImage(bImage, 0, 0, w, h, x1, y2, x2, y1, null);
  	      g3.dispose();
	      Graphics2D g4 = bImage.createGraphics();
	      g4.drawImage(tmpImage, x1, y1, x2, y2, 0, 0, w, h, null);
		  g4.dispose();
		  repaint();
    }
    /**
     * Mirrors the area left to right by swapping the source x corners in the same way.
     */
    public void hFlip(){
	  int x1 = selX1;
	  int y1 = selY1;
	  int x2 = selX2;
	  int y2 = selY2;
  	  if(x2<x1){
  	     int x=x1;x1=x2;x2=x;
  	  }
  	  if(y2<y1){
  	    int y=y1;y1=y2;y2=y;
  	  }
  	  int w = x2-x1;
  	  int h = y2-y1;
  	  if((w==0)||(h==0)){
  		x1=0;y1=0;
  		x2=Width;y2=Height;
  		w=Width;h=Height; 
  	  }
		  BufferedImage tmpImage = new BufferedImage(w, h,BufferedImage.TYPE_INT_RGB);
		  Graphics2D g3 = tmpImage.createGraphics();
   	      g3.drawImage(bImage, 0, 0, w, h, x2, y1, x1, y2, null);
   	      g3.dispose();
	      Graphics2D g4 = bImage.createGraphics();
	      g4.drawImage(tmpImage, x1, y1, x2, y2, 0, 0, w, h, null);
		  g4.dispose();
		  repaint();
    }

    /**
     * Replaces the picture with the selected rectangle and shrinks Width and Height to match.
     * Returns -1 for an empty selection. Either way the selection is cleared, and no undo snapshot
     * is taken here.
     */
    public int Crop(){
		  int x1 = selX1;
		  int y1 = selY1;
		  int x2 = selX2;
		  int y2 = selY2;
		  // The selection is reset before the validity test, so a failed crop also leaves the
		  // selection empty.
		  selY1 = 0;
		  selY2 = 0;
		  selX2 = 0;
		  selX1 = 0;
		  if(x2<x1){
		     int x=x1;x1=x2;x2=x;
		  }
		  if(y2<y1){
		    int y=y1;y1=y2;y2=y;
		  }
		  int w = x2-x1;
		  int h = y2-y1;
		  if( (w==0)||(h==0) ){
		      return -1;
		  } 
		  BufferedImage tmpImage = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		  Graphics2D g3 = tmpImage.createGraphics();
  	      g3.drawImage(bImage, 0, 0, w, h, x1, y1, x2, y2, null);
  	      g3.dispose();
  	      bImage = tmpImage;
  	      Width = w;Height = h;
  	      setPreferredSize(new Dimension(Width*zoom+40,Height*zoom+40));
  	      revalidate();
  	      repaint();
  	      return 0;
    }

    /**
     * Inverts every colour channel inside the selection, or in the whole picture when the
     * selection is empty.
     */
    public void negative(){
		  int x1 = selX1;
		  int y1 = selY1;
		  int x2 = selX2;
		  int y2 = selY2;
 	    if(x2<x1){
 	  	     int x=x1;x1=x2;x2=x;
 	    }
 	    if(y2<y1){
 	  	    int y=y1;y1=y2;y2=y;
 	    }
 	    int w = x2-x1;
 	    int h = y2-y1;
 	    if( (w==0)||(h==0) ){
 			x1=0;y1=0;
 		 	x2=Width;y2=Height;
 		 	w=Width;h=Height; 
 	    }
		  BufferedImage tmpImage = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		  Graphics2D g3 = tmpImage.createGraphics();
		  g3.setColor(Color.white);
		  g3.fillRect(0,0,w, h);
  	      g3.drawImage(bImage, 0, 0, w, h, x1, y1, x2, y2, null);
  	      g3.dispose();
  	      // RescaleOp with scale -1 and offset 255 maps each channel c to 255-c. For example, 0x20
  	      // becomes 0xDF, black becomes white, and white becomes black.
  	      BufferedImage tmpImage2 = new RescaleOp(-1f, 255f, null).filter(tmpImage, null); 
  	      Graphics2D g4 = bImage.createGraphics();
	      g4.drawImage(tmpImage2, x1, y1, x2, y2, 0, 0, w, h, null);
		  g4.dispose();
  	      repaint();
    }

    /**
     * Inverts the whole picture using only black and white, ignoring the selection. Pure black
     * becomes white, and every other colour, including grays, becomes black.
     */
    public void _negative(){
	  for(int i=0; i<Width; i++)
		 for(int j=0; j<Height; j++)
	       if( ((bImage.getRGB( i, j))&0x00FFFFFF)==0x00000000) 
	    	     bImage.setRGB( i, j, 0xFFFFFF);
	       else
	  	       bImage.setRGB( i, j, 0x000000);
  	      repaint();
    }
    
    /**
     * Thresholds the whole picture into pure black and white, regardless of the selection.
     */
    public void convert2BandW(int threshold){
  	      // The gray colour-space conversion is stored in a separate image, so the loop below can
  	      // read gray values while it overwrites bImage.
  	      BufferedImage tmpImage = new ColorConvertOp(ColorSpace.getInstance(ColorSpace.CS_GRAY), null).filter(bImage, null); 
		  Graphics2D g3 = bImage.createGraphics();
   	      g3.setColor(Color.white);
  		  g3.fillRect(0,0,Width,Height);
 		  g3.dispose();
  	      for(int j=0; j<Height; j++)    		  
  	    	  for(int i=0; i<Width; i++){
  	    		  int rgb2 = (tmpImage.getRGB(i, j))&0x00FFFFFF;
  	    		  // The gray-converted pixel's three channels are averaged. Values below
  	    		  // threshold become black and the rest white, so a threshold of 0 gives an
  	    		  // all-white image.
  	    		  int rgb1 = ((rgb2&0x000000FF)+((rgb2&0x0000FF00)>>8)+((rgb2&0x00FF0000)>>16))/3;
  	    		  bImage.setRGB(i, j, (rgb1<threshold)?0x000000:0xFFFFFF);
  	    	  }
 		  repaint();
    }
    
    // tool
    public void drawMyText(int x1, int y1, int diam, Color clr){
 		  // Burns myText in myFont with its baseline starting at (x1, y1). The diam argument is
 		  // not used when drawing.
 		  Graphics2D g3 = bImage.createGraphics();
 		  g3.setColor(clr);
 		  g3.setFont(myFont);
 		  g3.drawString(myText, x1, y1);
 		  g3.dispose();
    }

    /**
     * Draws a rectangle outline with corner (x1, y1) and size w by h. Java's drawRect covers w+1
     * by h+1 pixels, and the stroke is diam pixels wide.
     */
    public void drawRect(int x1, int y1, int w, int h, int diam, Color clr){
		  Graphics2D g3 = bImage.createGraphics();
   	      g3.setStroke(new BasicStroke(diam));
		  g3.setColor(clr);
		  g3.drawRect(x1, y1, w, h);
  		  g3.dispose();
    }
    /**
     * Draws an ellipse that fits the box (x1, y1, w, h), using a stroke diam pixels wide.
     */
    public void drawCircle(int x1, int y1, int w, int h, int diam, Color clr){
		  Graphics2D g3 = bImage.createGraphics();
 	      g3.setStroke(new BasicStroke(diam));
		  g3.setColor(clr);
		  g3.drawOval(x1, y1, w, h );
		  g3.dispose();
    }
    /**
     * Draws a line between the two image points with a stroke diam pixels wide.
     */
    public void drawLine(int x1, int y1, int x2, int y2, int diam, Color clr){
		  Graphics2D g3 = bImage.createGraphics();
	      g3.setStroke(new BasicStroke(diam));
		  g3.setColor(clr);
		  g3.drawLine(x1, y1, x2, y2);
		  g3.dispose();
    }
    /**
     * Four-way breadth-first flood fill of the region that has the start pixel's exact colour. The
     * caller must pass a start point inside the image.
     */
    public void floodFill(int x1, int y1, Color fillColor){
    	int queue[][];
    	// Each pixel is recoloured before it is queued, so it can never match startRgb again and
    	// enters the queue at most once. That makes Width*Height entries enough.
    	queue = new int[Width*Height][2];
    	int tail = 0;
    	int head = 0;
    	
    	// Only the low 24 bits are compared, so any alpha bits that getRGB adds do not stop
    	// colours from matching.
    	int fillRgb = 0x00FFFFFF & fillColor.getRGB();
    	int startRgb = 0x00FFFFFF & ((bImage.getRGB(x1, y1)));
    	
    	// Filling with the colour that is already there returns early. Otherwise recoloured pixels
    	// would still match startRgb and be queued again without end.
    	if( fillRgb == startRgb ) {
    		return;
    	} 
    			// The start pixel is coloured and queued before the loop, following the same
    			// colour-then-queue rule as its neighbours.
    			bImage.setRGB(x1, y1, fillRgb);
    			queue[tail][0]=x1; 
    			queue[tail++][1]=y1;
    	// breadth-first queue of pixels to spread the fill colour from
    	while(tail > head){
    		int xx = queue[head][0];
    		int yy = queue[head][1];
    		
        		// Each neighbour is bounds-checked on its own, so regions that touch the image
        		// edge are filled without stepping outside the array.
        		if(xx>=0 && xx<Width && yy-1>=0 && yy-1<Height)
            	  if( ( (0x00FFFFFF & (bImage.getRGB(xx, yy-1))) == startRgb) ){
                		bImage.setRGB(xx, yy-1, fillRgb);
                		queue[tail][0] = xx;
                		queue[tail++][1]=yy-1;
            	  }
    	    		if(xx>=0 && xx<Width && yy+1>=0 && yy+1<Height)
                	 if( ( (0x00FFFFFF & (bImage.getRGB(xx, yy+1))) == startRgb) ){ 
                		bImage.setRGB(xx, yy+1, fillRgb);
                		queue[tail][0] = xx;
                		queue[tail++][1]=yy+1;
                	 }
    	    		if(xx+1>=0 && xx+1<Width && yy>=0 && yy<Height)
                	 if( ( (0x00FFFFFF & (bImage.getRGB(xx+1, yy))) == startRgb) ){
                        bImage.setRGB(xx+1, yy, fillRgb);
                		queue[tail][0] = xx+1;
                        queue[tail++][1]=yy;
                	 }
    	    		if( xx-1>=0 && xx-1<Width && yy>=0 && yy<Height)				
                	 if( ( (0x00FFFFFF & (bImage.getRGB(xx-1, yy))) == startRgb) ){ 
                        bImage.setRGB(xx-1, yy, fillRgb);
                		queue[tail][0] = xx-1;
                		queue[tail++][1]=yy;
                	 }
    		head++;
    	}
    }

}
