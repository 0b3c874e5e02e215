/*
 * Status bar panel whose single label shows either a pointer position or a two-point span with its
 * width and height, topped by a two-tone separator line painted across its full width.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JLabel;
import javax.swing.JPanel;

class JStatusBar extends JPanel {
	private int mX = 0;
	private int mY = 0;
	JLabel mouseXY;
	
	public JStatusBar() {
		setPreferredSize(new Dimension(10, 23));
		mouseXY = new JLabel(" ");
		add(mouseXY);
	}
	
	public void setMouseXY(int x, int y, String name) {
		mX = x;
		mY = y;
		mouseXY.setText(name+"        X: "+mX+" Y: "+mY);
	}
 
	public void setMouseX1Y1X2Y2(int x1, int y1, int x2, int y2, String name, String name_type) {
		
		// Absolute differences of the two corners, so x1=5 and x2=2 give 3.
		int x_shift = x2 - x1 > 0 ? (x2 - x1) : x1 - x2;
		int y_shift = y2 - y1 > 0 ? (y2 - y1) : y1 - y2;
		// These shape types count both end pixels, so the 3 above becomes W 4.
		if (name_type == "rect" || name_type == "circle" || name_type == "line") {
			x_shift++;
			y_shift++; 
		}
		mouseXY.setText(name+"        X1: "+x1+"  Y1: "+y1+"     X2: "+x2+"  Y2: "+y2+"    W: "+(x_shift)+"  H: "+(y_shift));
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		int y = 0;
		
		g.setColor(new Color(156, 154, 140));	
		g.drawLine(0, y, getWidth(), y); 
		y+=1;
		g.setColor(new Color(196, 194,183));	
		g.drawLine(0, y, getWidth(), y); 
	}	 
}
