/*
 * Dialog for the LCD size of a new image, with width and height spinners from 1 to 999. The
 * constructor keeps the passed size in the fields, so getLcdScreenWidth and getLcdScreenHeight
 * return it unchanged after Cancel or a window close, while OK replaces both with the spinner
 * values and records "OK".
 */
import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

@SuppressWarnings("serial")
class newDialog extends JDialog implements ActionListener {

	/**
	 * Overwritten by the constructor arguments, so callers never see these defaults of 1.
	 */
	private int LcdWidth = 1;		// default
	private int LcdHeight = 1;		// default
	private String result;
	private JSpinner x_res;
	private JSpinner y_res;

	public newDialog(int lcd_width, int lcd_height){
		
		super((JFrame)null, "microLCD Size");
		// The passed size must be at least 1, because SpinnerNumberModel rejects an initial value
		// below its minimum.
		LcdWidth = lcd_width;
		LcdHeight = lcd_height;
		JPanel top = new JPanel();
		JPanel bottom = new JPanel();
		top.add(new JLabel("Width"));
		// Both spinners accept 1 to 999. A passed size above that range starts the spinner at 999.
		x_res = new JSpinner(new SpinnerNumberModel(Math.min(LcdWidth, 999), 1, 999, 1));
		top.add(x_res);
		top.add(new JLabel("Height"));
		y_res = new JSpinner(new SpinnerNumberModel(Math.min(LcdHeight, 999), 1, 999, 1));
		top.add(y_res);
		
		JButton okButton = new JButton("OK");
		okButton.addActionListener(this);
		okButton.setActionCommand("OK");
		bottom.add(okButton);
		JButton cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(this);
		cancelButton.setActionCommand("Cancel");
		bottom.add(cancelButton);
		getContentPane().add(top, BorderLayout.CENTER);
		getContentPane().add(bottom, BorderLayout.PAGE_END);
		
	}
	
	public String GetResult() {
		return this.result;
	}
	
	public int getLcdScreenWidth() {
		return this.LcdWidth;
	}
	
	public int getLcdScreenHeight() {
		return this.LcdHeight;
	}

	public void actionPerformed(ActionEvent e) {
		String cmnd = e.getActionCommand();

		if (cmnd.equals("OK")) {
			// If a passed size exceeded 999, OK stores the spinner's 999 rather than the original
			// value.
			LcdWidth = (Integer)x_res.getValue();
			LcdHeight = (Integer)y_res.getValue();
			result = "OK";
			dispose();
		} else if (cmnd.equals("Cancel")) {
			result = "Cancel";
			dispose();
		} 
	}
}
