/*
 * Dialog that asks for a black-and-white conversion threshold with a slider from 0 to 256. The
 * slider updates the stored threshold, and OK or Cancel records the choice as a string and
 * disposes the dialog; callers read GetResult and GetThreshold afterwards, and GetResult stays
 * null if the window is closed without either button.
 */
import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

@SuppressWarnings("serial")
class convert1Dialog extends JDialog implements ActionListener, ChangeListener {

	private String result;
	/**
	 * Starts at 128 to match the slider's initial value, so pressing OK without moving the slider
	 * yields 128.
	 */
	private int threshold = 128;
	
	public convert1Dialog(){

		super((JFrame)null, "microLcd - Convert To Black-and-white");
		JPanel top = new JPanel();
		JPanel bottom = new JPanel();
		top.add(new JLabel("Threshold"));
		
		JSlider threshold_slider = new JSlider(JSlider.HORIZONTAL, 0, 256, 128);// 0 - 256
		threshold_slider.addChangeListener(this);
		threshold_slider.setMajorTickSpacing(128); 
		threshold_slider.setMinorTickSpacing(16); 
		threshold_slider.setPaintTicks(true); 
		threshold_slider.setPaintLabels(true);
		top.add(threshold_slider);
		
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
	
	public int GetThreshold() {
		return this.threshold;
	}
	
	public String GetResult() {
		return this.result;
	}

	public void stateChanged(ChangeEvent e) {  
		JSlider source = (JSlider)e.getSource();  
		// Ignores intermediate values while the knob is dragged; only the value at release is
		// kept.
		if (!source.getValueIsAdjusting()) {
			threshold = source.getValue();
		} 
	}  
	
	public void actionPerformed(ActionEvent e) {
		String cmnd = e.getActionCommand();

		if (cmnd.equals("OK")) {
			result = "OK";
			dispose();
		} else if (cmnd.equals("Cancel")) {
			result = "Cancel";
			dispose();
		}
		
	}

}
