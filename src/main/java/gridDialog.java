/*
 * Dialog for the editor grid: a Show Grid checkbox plus width and height spinners from 1 to 999,
 * seeded from the caller's current settings. Toggling the checkbox enables or disables the
 * spinners at once; OK copies all three values into the public fields, Cancel zeroes the width and
 * height, and both dispose the dialog and set the result string the caller reads afterwards.
 */
import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

@SuppressWarnings("serial")
class gridDialog extends JDialog implements ActionListener {

	/**
	 * These fields hold the 6, 8 and true defaults until OK or Cancel runs; the constructor
	 * arguments seed only the controls, not these fields.
	 */
	public int gridWidth = 6;		// default
	public int gridHeight = 8;		// default
	public boolean showGrid = true;	// default
	
	private String result;
	private JSpinner x_grid;
	private JSpinner y_grid;
	private JCheckBox gridCheckBox;

	public gridDialog(int grid_width, int grid_height, boolean grid_show){

		super((JFrame)null, "microLcd Grid");
		JPanel top = new JPanel();
		JPanel bottom = new JPanel();

		gridCheckBox = new JCheckBox("Show Grid");
		gridCheckBox.setSelected(grid_show);
		gridCheckBox.addActionListener(this);
		gridCheckBox.setActionCommand("ShowGrid");
		top.add(gridCheckBox);

		top.add(new JLabel("Width"));
		x_grid = new JSpinner(new SpinnerNumberModel(grid_width, 1, 999, 1));
		top.add(x_grid);
		top.add(new JLabel("Height"));
		y_grid = new JSpinner(new SpinnerNumberModel(grid_height, 1, 999, 1));
		top.add(y_grid);
		x_grid.setEnabled(grid_show);
		y_grid.setEnabled(grid_show);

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

	public int GetGridWidth() {
		return this.gridWidth;
	}
	
	public int GetGridHeight() {
		return this.gridHeight;
	}
	
	public boolean GetShowGrid() {
		return this.showGrid;
	}
	
	public void actionPerformed(ActionEvent e) {
		String cmnd = e.getActionCommand();

		if (cmnd.equals("OK")) {
			// The spinner values are Integer because each model was built from int arguments.
			gridWidth = (Integer)x_grid.getValue();
			gridHeight = (Integer)y_grid.getValue();
			showGrid = gridCheckBox.isSelected();
			result = "OK";
			dispose();
		} else if (cmnd.equals("Cancel")) {
			// Cancel leaves showGrid as the checkbox last set it, since ShowGrid clicks already
			// write that field.
			gridWidth = 0;
			gridHeight = 0;
			result = "Cancel";
			dispose();
		}  else if (cmnd.equals("ShowGrid")) {
			showGrid = gridCheckBox.isSelected();
			x_grid.setEnabled(showGrid);
			y_grid.setEnabled(showGrid);
		} 
	}
}
