/*
 * Modal font picker. The constructor fills a family list from the installed families, a style list
 * and a size spinner, all starting from the given font. Once the dialog is shown, it blocks the
 * caller. OK and Cancel send their action commands to actionPerformed, which builds a Font only on
 * OK and disposes the dialog either way. That lets setVisible return, and the caller then reads
 * getSelectedFont.
 */
import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * Modal dialog for picking a font's family, style and size, starting from the font it is given.
 * getSelectedFont returns the new font after OK, and null after Cancel or a window close.
 */
@SuppressWarnings("serial")
class FontChooser2 extends JDialog implements ActionListener {

	private Font selectedFont;
	private JComboBox familyComboBox;
	private JComboBox styleComboBox;
	private JSpinner sizeSpinner;

	public FontChooser2(Font font) {

		// A null owner and true make a modal dialog with no parent window.
		super((JFrame)null, "microLCD Font", true);
		JPanel top = new JPanel();
		JPanel bottom = new JPanel();

		familyComboBox = new JComboBox(GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
		// The combo box is not editable, so a family that is not installed leaves the first family
		// selected.
		familyComboBox.setSelectedItem(font.getFamily());
		top.add(familyComboBox);

		// The index is the style: Font.PLAIN 0, BOLD 1, ITALIC 2, BOLD|ITALIC 3.
		String[] styles = {"Plain", "Bold", "Italic", "Bold Italic"};
		styleComboBox = new JComboBox(styles);
		styleComboBox.setSelectedIndex(font.getStyle());
		top.add(styleComboBox);

		top.add(new JLabel("Size"));
		// The font's size must lie between 1 and 999, or the spinner model throws an
		// IllegalArgumentException.
		sizeSpinner = new JSpinner(new SpinnerNumberModel(font.getSize(), 1, 999, 1));
		top.add(sizeSpinner);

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
		setLocation(100, 100);
		pack();
	}

	public Font getSelectedFont() {
		return selectedFont;
	}

	public void actionPerformed(ActionEvent e) {
		String cmnd = e.getActionCommand();

		if (cmnd.equals("OK")) {
			// The spinner model was built from ints, so its value is an Integer, and the index 2
			// for Italic passes straight through as Font.ITALIC.
			selectedFont = new Font((String)familyComboBox.getSelectedItem(), styleComboBox.getSelectedIndex(), (Integer)sizeSpinner.getValue());
			dispose();
		} else if (cmnd.equals("Cancel")) {
			dispose();
		}
	}
}
