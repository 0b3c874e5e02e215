/*
 * Builds an about dialog with a bundled image on top, a read-only HTML pane with a link and a
 * notice beneath it, and an OK button that disposes the dialog. Activating the link launches an
 * external browser: on Windows through rundll32, elsewhere by probing a fixed list of browser
 * commands with which and running the first one found. Any failure to launch is reported in a
 * message dialog rather than thrown.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

@SuppressWarnings("serial")
class aboutDialog extends JDialog implements ActionListener {
	public aboutDialog(){

		super((JFrame)null, "microLCD Text");
		JPanel top = new JPanel();
		JPanel bottom = new JPanel();

		// Resolved through the class loader, so the path is relative to the classpath root, not to
		// this class's package.
		URL imgURL = this.getClass().getClassLoader().getResource("images/microlcd.png"); 
		ImageIcon icon = new ImageIcon(imgURL);
		
		JLabel aboutImg = new JLabel(icon);
		top.add(aboutImg);
		JEditorPane editorPane = new JEditorPane();
		editorPane.setContentType("text/html");
		// A JEditorPane delivers hyperlink events only while it is not editable, so this line lets
		// the listener below fire.
		editorPane.setEditable(false);
		editorPane.addHyperlinkListener(new HyperlinkListener() {
			public void hyperlinkUpdate(HyperlinkEvent hle) {
				// Only ACTIVATED, a click, opens a browser; the ENTERED and EXITED hover events
				// are ignored.
				if (HyperlinkEvent.EventType.ACTIVATED == hle.getEventType()) {
					System.out.println("Open browser: "+ hle.getURL());
					String MyOs = System.getProperty("os.name");
					String myURL = "" + hle.getURL();
					// Block for Windows Platform
					try {
						if (MyOs.startsWith("Windows")) {
							Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler " + myURL );
						} else {
							// Block for Linux Platform
							String[] browsers = { "firefox", "opera", "konqueror", "epiphany", "mozilla", "netscape" };
							String browser =null;
							// The browser == null condition ends the search at the first command
							// whose which lookup exits with status 0.
							for (int count = 0; count < browsers.length && browser ==null; count++)
							if (Runtime.getRuntime().exec(new String[] { "which", browsers[count] }).waitFor() == 0) browser = browsers[count];
							// Thrown so that the catch below shows the same error dialog when no
							// listed browser is found.
							if (browser == null) throw new Exception("no browser found");
							Runtime.getRuntime().exec(new String[] {browser, myURL});
						}
					} catch (Exception e) {
						JOptionPane.showMessageDialog(null,"Error in opening browser"+ ":\n" + e.getLocalizedMessage());
					}
				}
			}
		});

		editorPane.setText("<html><body><p align='center'><font face='Sans-serif' size='4' color='#DAA520'><a href='http://site.example/index.php?pid=5&aid=12'>"
						   +"Micro LCD Bitmap Editor v0.73</a></font>"
						   +"<br><font <font face='Sans-serif' size='2' color='black'>Copyright &copy; 2010 Sample Maker  All rights reserved</font></p>"
						   +"<p><font <font face='Serif' size='3' color='black'>This application is FREEWARE. It is provided \"as is\". You use it at your own risk.</font></p>"
						   +"</body></html>");
		JScrollPane scrollPane = new JScrollPane(editorPane);
		scrollPane.setPreferredSize(new Dimension(240, 104));
		top.add(scrollPane);
		JButton okButton = new JButton("OK");
		okButton.addActionListener(this);
		okButton.setActionCommand("OK");
		bottom.add(okButton);
		getContentPane().add(top, BorderLayout.CENTER);
		getContentPane().add(bottom, BorderLayout.PAGE_END);
		
	}
	
	public void actionPerformed(ActionEvent e) {
		String cmnd = e.getActionCommand();

		if (cmnd.equals("OK")) {
			dispose();
		} 
	}
}
