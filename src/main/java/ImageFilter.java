import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Open dialog filter: folders and the image files that LcdScreen.openImage reads with ImageIO.
 */
class ImageFilter extends FileFilter {

	public boolean accept(File f) {
		return f.isDirectory() || ImageFileView.imageType(f) != null;
	}

	public String getDescription() {
		return "Images (*.png, *.bmp, *.gif, *.jpg, *.jpeg)";
	}
}
