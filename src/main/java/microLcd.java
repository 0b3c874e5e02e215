import javax.swing.JFrame;

public class microLcd {

	public static void main(String[] args) {
		//Create and set up the window.
		Window work = new Window();
		// The title-bar close button does nothing unless a window listener handles it.
		work.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		work.pack();
		work.setVisible(true);
	}

}
