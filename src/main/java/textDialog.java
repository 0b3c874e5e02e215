/*
 * Shows a dialog for editing a text string and choosing its font. The text field's contents are
 * copied into myNewText only when OK is pressed. The Font button hands the current font to
 * FontChooser2 and keeps any non-null font read back from it. OK and Cancel record result and
 * dispose the window, after which getResult, getText and getFont give the outcome.
 */
import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

class textDialog extends JDialog implements ActionListener
{

    /**
     * Null until OK or Cancel is pressed; no other path sets it.
     */
    private String result;

    private String myNewText = "Text";
    /**
     * The constructor always replaces this value.
     */
    private Font myNewFont = new Font("monospaced", Font.PLAIN, 11);

    JTextField textField;

    public textDialog(String text, Font txtFont)
    {
        super((JFrame) null, "microLCD Text");

        myNewText = text;
        myNewFont = txtFont;
        // The window peer gives a dialog whose own font is unset a default font through the
        // setFont override below, which would replace the text font. Setting it here prevents that.
        super.setFont(txtFont);

        JPanel top = new JPanel();
        JPanel bottom = new JPanel();

        // Text
        JLabel label = new JLabel("Text");
        top.add(label);

        textField = new JTextField(20);
        textField.setText(myNewText);
        top.add(textField);

        // Font
        JButton fntButton = new JButton("Font");
        fntButton.addActionListener(this);
        fntButton.setActionCommand("FontChooser");

        top.add(fntButton);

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

    public String getResult()
    {
        return result;
    }

    public String getText()
    {
        return myNewText;
    }

    /**
     * These override the Component accessors, so getFont and setFont on this dialog read and write
     * the chosen text font instead of the window's own font.
     */
    public Font getFont()
    {
        return myNewFont;
    }

    public void setFont(Font txtFont)
    {
        myNewFont = txtFont;
    }

    /**
     * Changes only the stored value, not the text field; a later OK replaces it with the field's
     * contents.
     */
    public void setText(String text)
    {
        myNewText = text;
    }

    public void actionPerformed(ActionEvent e)
    {
        String command = e.getActionCommand();

        if (command.equals("OK"))
        {
            myNewText = textField.getText();
            result = "OK";
            this.dispose();
        }
        else if (command.equals("Cancel"))
        {
            result = "Cancel";
            this.dispose();
        }
        else if (command.equals("FontChooser"))
        {
            // A font picked here is kept even if the dialog is then cancelled, so the result
            // string tells whether to use it; a null selection leaves the font unchanged.
            FontChooser2 fc = new FontChooser2(myNewFont);
            fc.setVisible(true);
            Font newFont = fc.getSelectedFont();

            if(newFont != null)
                myNewFont = newFont;
        }

    }
} // End Class
