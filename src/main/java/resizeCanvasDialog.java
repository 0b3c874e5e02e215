/*
 * Shows a dialog for picking a new canvas width and height. Disabled spinners show the original
 * size, and two editable spinners take the new size within 1..9999. The aspect-ratio box starts
 * unticked. While it is ticked, stateChanged recomputes the other new dimension from the original
 * proportions whenever one spinner changes. OK copies the spinner values into scrWidth and
 * scrHeight and sets result to "OK", Cancel sets "Cancel", and both dispose the window. The
 * constructor only builds the components and calls neither pack nor setVisible.
 */
import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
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
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class resizeCanvasDialog extends JDialog implements ActionListener, ChangeListener
{
    /**
     * Read only once, to set the checkbox's starting state; later ticks are read from
     * ratioCheckBox and never written back here.
     */
    public boolean aspectRatio = false;

    /**
     * The chosen new size; zero until OK is pressed, and Cancel leaves it as it was.
     */
    public int scrWidth;
    public int scrHeight;

    public int orgWidth;
    public int orgHeight;

    /**
     * Null until OK or Cancel is pressed; closing the window any other way leaves it null, since
     * only those two buttons set it.
     */
    private String result;
    private JSpinner widthSpinner;
    private JSpinner heightSpinner;
    private JCheckBox ratioCheckBox;

    /**
     * Each size becomes the starting value of a SpinnerNumberModel bounded to 1..9999, whose
     * constructor throws IllegalArgumentException outside that range; so both sizes must lie in
     * it, which also keeps the divisors in stateChanged non-zero.
     */
    public resizeCanvasDialog(int width, int height)
    {
        super((JFrame) null, "microLcd Resize Canvas");

        orgWidth = width;
        orgHeight = height;

        // Main Layout
        JPanel top = new JPanel(new GridBagLayout());
        JPanel bottom = new JPanel();

        ratioCheckBox = new JCheckBox("Fix Aspect Ratio");
        ratioCheckBox.setSelected(aspectRatio);
        ratioCheckBox.addActionListener(this);
        ratioCheckBox.setActionCommand("aspectRatio");

        // Grid rows: 1 has the Width and Height headings, 2 the Original label and spinners, 3 the
        // New label and spinners, and 4 this checkbox spanning all columns through REMAINDER;
        // columns 2 and 3 align width and height.
        GridBagConstraints ratioCheckBoxConstraints = new GridBagConstraints();
        ratioCheckBoxConstraints.gridx = 0;
        ratioCheckBoxConstraints.gridy = 4;
        ratioCheckBoxConstraints.gridwidth = GridBagConstraints.REMAINDER;
        ratioCheckBoxConstraints.gridheight = 1;
        ratioCheckBoxConstraints.insets = new Insets(4, 4, 4, 4);
        top.add(ratioCheckBox, ratioCheckBoxConstraints);

        // Labels
        GridBagConstraints constraintsOriginal = new GridBagConstraints();
        constraintsOriginal.gridx = 1;
        constraintsOriginal.gridy = 2;
        constraintsOriginal.gridwidth = 1;
        constraintsOriginal.gridheight = 1;
        constraintsOriginal.insets = new Insets(4, 4, 4, 4);

        top.add(new JLabel("Original"), constraintsOriginal);

        GridBagConstraints constraintsNew = new GridBagConstraints();
        constraintsNew.gridx = 1;
        constraintsNew.gridy = 3;
        constraintsNew.insets = new Insets(4, 4, 4, 4);

        top.add(new JLabel("New"), constraintsNew);

        // Original Width
        GridBagConstraints constraintsOriginalWidth = new GridBagConstraints();
        constraintsOriginalWidth.gridx = 2;
        constraintsOriginalWidth.gridy = 2;
        constraintsOriginalWidth.insets = new Insets(4, 4, 4, 4);

        JSpinner originalWidthSpinner = new JSpinner(new SpinnerNumberModel(orgWidth, 1, 9999, 1));
        originalWidthSpinner.setEnabled(false);

        top.add(originalWidthSpinner, constraintsOriginalWidth);

        // Original Height
        GridBagConstraints constraintsOriginalHeight = new GridBagConstraints();
        constraintsOriginalHeight.gridx = 3;
        constraintsOriginalHeight.gridy = 2;
        constraintsOriginalHeight.insets = new Insets(4, 4, 4, 4);

        JSpinner originalHeightSpinner = new JSpinner(new SpinnerNumberModel(orgHeight, 1, 9999, 1));
        originalHeightSpinner.setEnabled(false);

        top.add(originalHeightSpinner, constraintsOriginalHeight);

        // New Width
        GridBagConstraints constraintsWidth = new GridBagConstraints();
        constraintsWidth.gridx = 2;
        constraintsWidth.gridy = 1;
        constraintsWidth.insets = new Insets(4, 4, 4, 4);

        top.add(new JLabel("Width"), constraintsWidth);

        widthSpinner = new JSpinner(new SpinnerNumberModel(width, 1, 9999, 1));
        widthSpinner.addChangeListener(this);

        constraintsNew = new GridBagConstraints();
        constraintsNew.gridx = 2;
        constraintsNew.gridy = 3;
        constraintsNew.insets = new Insets(4, 4, 4, 4);

        top.add(widthSpinner, constraintsNew);

        // New Height
        GridBagConstraints constraintsHeight = new GridBagConstraints();
        constraintsHeight.gridx = 3;
        constraintsHeight.gridy = 1;
        constraintsHeight.insets = new Insets(4, 4, 4, 4);

        top.add(new JLabel("Height"), constraintsHeight);

        heightSpinner = new JSpinner(new SpinnerNumberModel(height, 1, 9999, 1));
        heightSpinner.addChangeListener(this);

        constraintsNew = new GridBagConstraints();
        constraintsNew.gridx = 3;
        constraintsNew.gridy = 3;
        constraintsNew.insets = new Insets(4, 4, 4, 4);

        top.add(heightSpinner, constraintsNew);

        // Buttons
        JButton okButton = new JButton("OK");
        okButton.addActionListener(this);
        okButton.setActionCommand("OK");

        bottom.add(okButton);

        JButton cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(this);
        cancelButton.setActionCommand("Cancel");

        bottom.add(cancelButton);

        // Add sub panels
        getContentPane().add(top, BorderLayout.CENTER);
        getContentPane().add(bottom, BorderLayout.PAGE_END);
    } // End Constructor

    public String GetResult() {
        return result;
    }

    public int GetNewWidth() {
        return scrWidth;
    }

    public int GetNewHeight() {
        return scrHeight;
    }

    /**
     * Fires for every value change of either editable spinner; with the box unticked it does
     * nothing, so the two sizes move independently.
     */
    public void stateChanged(ChangeEvent e)
    {
        JSpinner source = (JSpinner) e.getSource();

        if(ratioCheckBox.isSelected() == true)
        {
            if(source == widthSpinner)   // Width Changed
            {
                // Detaching stops the height update from calling back here and recomputing the
                // width, a round trip that drifts through rounding: from 320x240, width 101 gives
                // height 75, which would turn the width into 75*320/240 = 100.
                heightSpinner.removeChangeListener(this);

                int width = (Integer)widthSpinner.getValue();
                // Integer division truncates and the result is clamped to the spinner bounds: from
                // 320x240, width 160 gives 160*240/320 = 120, while width 1 gives 0, raised to 1;
                // the product is at most 9999*9999, within int range.
                heightSpinner.setValue(Math.max(1, Math.min(9999, width * orgHeight / orgWidth)));

                heightSpinner.addChangeListener(this);
            }
            else if(source == heightSpinner) // Height Changed
            {
                widthSpinner.removeChangeListener(this);

                int height = (Integer)heightSpinner.getValue();
                // Same rule the other way: from 320x240, height 120 gives 120*320/240 = 160.
                widthSpinner.setValue(Math.max(1, Math.min(9999, height * orgWidth / orgHeight)));

                widthSpinner.addChangeListener(this);
            }
        }
    } // End stateChanged

    public void actionPerformed(ActionEvent e)
    {
        String command = e.getActionCommand();
        if (command.equals("OK"))
        {
            // The number models hold Integer values, unboxed here; they are read only on OK, so
            // Cancel keeps scrWidth and scrHeight unchanged.
            scrWidth = (int)widthSpinner.getValue();
            scrHeight = (int)heightSpinner.getValue();
            result = "OK";
            this.dispose();
        }
        else if (command.equals("Cancel"))
        {
            result = "Cancel";
            this.dispose();
        }
        else if (command.equals("aspectRatio"))
        {
        }

    }
} // End Class
