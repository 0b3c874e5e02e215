/*
 * Draws a thumbnail of the file selected in a JFileChooser. The constructor subscribes to the
 * chooser's property events; each selected-file change stores the file and drops the old
 * thumbnail, loading the new one at once only while the component is showing, and otherwise
 * paintComponent loads it lazily on its next paint.
 */
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFileChooser;

class ImagePreview extends JComponent implements PropertyChangeListener {

    ImageIcon thumbnail = null;
    File f = null;
	
    public ImagePreview(JFileChooser fc) {
        setPreferredSize(new Dimension(100, 50));
        fc.addPropertyChangeListener(this);
    }

    public void loadImage() {
        if(f == null) {
            return;
        }
        
        ImageIcon tmpIcon = new ImageIcon(f.getPath());
        if(tmpIcon.getIconWidth() > 90) {
            // Wider images are scaled to 90 px; the -1 height keeps the aspect ratio, so a 180x120
            // image becomes 90x60.
            thumbnail = new ImageIcon(tmpIcon.getImage().getScaledInstance(90, -1,
                                Image.SCALE_DEFAULT));
        } else { //no need to miniaturize
            thumbnail = tmpIcon;
        }
    }

    public void propertyChange(PropertyChangeEvent e) {
        String prop = e.getPropertyName();
        if(prop.equals(JFileChooser.SELECTED_FILE_CHANGED_PROPERTY)) {
            f = (File) e.getNewValue();
            thumbnail = null;
            if(isShowing()) {
                loadImage();
                repaint();
            }
        }
    }

    public void paintComponent(Graphics g) {
        if(thumbnail == null) {
            loadImage();
        }
        if(thumbnail != null) {
            // Centres the icon, but keeps it at least 5 px from the left edge and never above the
            // top edge.
            int x = getWidth()/2 - thumbnail.getIconWidth()/2;
            int y = getHeight()/2 - thumbnail.getIconHeight()/2;

            if(y < 0) {
                y = 0;
            }

            if(x < 5) {
                x = 5;
            }
            thumbnail.paintIcon(this, g, x, y);
        }
    }
}
