import java.io.File;

import javax.swing.filechooser.FileView;

/**
 * Names the image file types in the Open dialog. Other files get null, so the look and feel's
 * default description stands.
 */
class ImageFileView extends FileView {

	public String getTypeDescription(File f) {
		String type = imageType(f);
		return (type == null) ? null : type + " Image";
	}

	/**
	 * The image type that the file's extension names, in any case, or null for folders and other
	 * files.
	 */
	static String imageType(File f) {
		String s = f.getName();
		int i = s.lastIndexOf('.');
		if (f.isDirectory() || i < 0) {
			return null;
		}
		String extension = s.substring(i+1).toLowerCase();
		if (extension.equals("png") || extension.equals("bmp") || extension.equals("gif")) {
			return extension.toUpperCase();
		} else if (extension.equals("jpg") || extension.equals("jpeg")) {
			return "JPEG";
		}
		return null;
	}
}
