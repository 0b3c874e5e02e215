/*
 * Shows a dialog for picking a new scaled canvas size. Disabled spinners show the original width
 * and height, and two editable spinners, bounded to 1..9999, take the new ones. The aspect-ratio
 * box starts ticked, so by default a change to either spinner recomputes the other from the
 * original proportions in stateChanged. OK stores the spinner values in scrWidth and scrHeight and
 * sets result to "OK", and Cancel sets "Cancel"; each then disposes the window. Sizing and showing
 * the dialog are left to the caller, as the constructor calls neither pack nor setVisible.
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

class scaleCanvasDialog extends JDialog implements ActionListener, ChangeListener
{
    /**
     * Used only in the constructor to tick the checkbox at start; afterwards the checkbox itself
     * holds the state.
     */
    public boolean aspectRatio = true;

    /**
     * Zero until OK copies the spinner values in; Cancel does not touch them.
     */
    public int scrWidth;
    public int scrHeight;

    public int orgWidth;
    public int orgHeight;

    /**
     * Stays null unless OK or Cancel is pressed, because no other path assigns it.
     */
    private String result;
    private JSpinner widthSpinner;
    private JSpinner heightSpinner;
    private JCheckBox ratioCheckBox;

    /**
     * Both sizes seed SpinnerNumberModel instances bounded to 1..9999, which throw
     * IllegalArgumentException for values outside that range; keeping them in range also keeps
     * orgWidth and orgHeight above zero for the divisions in stateChanged.
     */
    public scaleCanvasDialog(int width, int height)
    {
        super((JFrame) null, "microLcd Scale Canvas");

        orgWidth = width;
        orgHeight = height;

        // Main Layout
        JPanel top = new JPanel(new GridBagLayout());
        JPanel bottom = new JPanel();

        ratioCheckBox = new JCheckBox("Fix Aspect Ratio");
        ratioCheckBox.setSelected(aspectRatio);
        ratioCheckBox.addActionListener(this);
        ratioCheckBox.setActionCommand("aspectRatio");

        // Layout grid: row 1 holds the Width and Height headings, row 2 the Original label and
        // spinners, row 3 the New label and spinners, and row 4 this checkbox across all columns
        // via REMAINDER.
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
     * Called on every value change of either editable spinner; with the box unticked both sizes
     * change freely.
     */
    public void stateChanged(ChangeEvent e)
    {
        JSpinner source = (JSpinner) e.getSource();

        if(ratioCheckBox.isSelected() == true)
        {
            if(source == widthSpinner)   // Width Changed
            {
                // Without removing the listener, setting the height would call back here and
                // recompute the width, and rounding would shift it: from 640x480, width 101 gives
                // height 75, which would make the width 75*640/480 = 100.
                heightSpinner.removeChangeListener(this);

                int width = (Integer)widthSpinner.getValue();
                // Truncating integer division, then clamped to 1..9999: from 640x480, width 320
                // gives 320*480/640 = 240, and width 1 gives 0, raised to 1; 9999*9999 still fits
                // in an int.
                heightSpinner.setValue(Math.max(1, Math.min(9999, width * orgHeight / orgWidth)));

                heightSpinner.addChangeListener(this);
            }
            else if(source == heightSpinner) // Height Changed
            {
                widthSpinner.removeChangeListener(this);

                int height = (Integer)heightSpinner.getValue();
                // Mirror case: from 640x480, height 240 gives 240*640/480 = 320.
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
            // The spinner values are Integer objects, unboxed here; they are read only on OK, so
            // after Cancel the stored size keeps its earlier value.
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
