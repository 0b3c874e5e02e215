/*
 * Dialog for picking the target LCD controller format for an image export. The combo box lists six
 * formats; OK copies the selected index into model and records "OK", Cancel records "Cancel", and
 * both dispose the dialog so the caller can then read GetResult and GetModel.
 */
import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

@SuppressWarnings("serial")
class exportDialog extends JDialog implements ActionListener {

	private String result;
	/**
	 * Index into the models array, 0 to 5, written only on OK; after Cancel it stays 0, the first
	 * entry.
	 */
	private int model;
	JComboBox lcd_model;

	public exportDialog(){

		super((JFrame)null, "Micro LCD Export Image");
		JPanel top = new JPanel();
		JPanel bottom = new JPanel();

		JLabel label = new JLabel("LCD Graphics Controller typ: ");
		top.add(label);

		String[] models = {
				"Nokia3310(Horizontal addressing)",
				"Nokia3310(Vertical addressing)",
				"T6963C(8-pixels per byte)",
				"T6963C(6-pixels per byte)",
				"T6963C Font(8x8)",
				"T6963C Font(6x8)"
		};
		lcd_model = new JComboBox(models);
		// Selecting an entry also fires actionPerformed with the combo box's default command,
		// which matches neither branch and changes nothing.
		lcd_model.addActionListener(this);
		top.add(lcd_model);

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

	public int GetModel() {
		return this.model;
	}

	public void actionPerformed(ActionEvent e) {
		String cmnd = e.getActionCommand();

		if (cmnd.equals("OK")) {
			model = lcd_model.getSelectedIndex();
			result = "OK";
			dispose();
		} else if (cmnd.equals("Cancel")) {
			result = "Cancel";
			dispose();
		}

	}
}
