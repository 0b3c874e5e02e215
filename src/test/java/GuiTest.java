/*
 * Base for the GUI tests. Before each test it starts the editor and keeps its window and canvas,
 * and after each test it disposes the window. Every helper that touches Swing goes through onEdt,
 * which runs a job on the event thread and rethrows in the test thread whatever the job threw.
 * answer pairs a job that opens modal dialogs with a watcher thread that replies to each new
 * dialog in turn. pixels turns the canvas into a text of rows, so tests compare images as strings.
 */
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;
import javax.imageio.stream.ImageInputStream;
import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the editor as microLcd.main does and drives it as a user would: action commands, mouse
 * events on the canvas and buttons, and answers to the modal dialogs it opens.
 */
abstract class GuiTest {

	/**
	 * Modifier masks for the left and right buttons; mouse also derives the button number from
	 * them.
	 */
	static final int L = InputEvent.BUTTON1_MASK, R = InputEvent.BUTTON3_MASK;

	interface Job { void run() throws Exception; }
	interface Reply { void to(Dialog d) throws Exception; }

	@TempDir
	File tmp;
	Window w;
	LcdScreen s;

	@BeforeEach
	void start() {
		// Windows from earlier tests are disposed and no longer showing, so only this test's
		// window is picked. If none shows, w stays null and the next line fails.
		microLcd.main(new String[0]);
		for (Frame f : Frame.getFrames())
			if (f.isShowing())
				w = (Window) f;
		s = w.screen;
	}

	@AfterEach
	void stop() throws Exception {
		onEdt(w::dispose);
	}

	static void onEdt(Job job) throws Exception {
		// invokeAndWait may not be called from the event thread itself, and nested answer calls
		// reach this point on it, so the job runs directly.
		if (SwingUtilities.isEventDispatchThread()) {
			job.run();
			return;
		}
		Throwable[] thrown = {null};
		SwingUtilities.invokeAndWait(() -> {
			try {
				job.run();
			} catch (Throwable e) {
				thrown[0] = e;
			}
		});
		// Errors such as failed assertions keep their type; anything else is rethrown as the
		// Exception it was.
		if (thrown[0] instanceof Error) throw (Error) thrown[0];
		if (thrown[0] != null) throw (Exception) thrown[0];
	}

	void act(String command) throws Exception {
		onEdt(() -> w.actionPerformed(new ActionEvent(w, ActionEvent.ACTION_PERFORMED, command)));
	}

	/** Runs job on the event thread and answers, in turn, each modal dialog that it opens. */
	static void answer(Job job, Reply... replies) throws Exception {
		// Dialogs open before the job runs, such as the outer dialog in a nested answer, are never
		// taken as replies.
		List<java.awt.Window> seen = new ArrayList<>(Arrays.asList(java.awt.Window.getWindows()));
		Throwable[] failure = {null};
		Thread t = new Thread(() -> {
			for (Reply reply : replies) {
				Dialog d = null;
				// Polls up to 500 times at 20 ms each, about ten seconds per dialog.
				for (int i = 0; d == null && i < 500; i++) {
					for (java.awt.Window x : java.awt.Window.getWindows())
						if (x instanceof Dialog && x.isShowing() && !seen.contains(x))
							d = (Dialog) x;
					try {
						Thread.sleep(20);
					} catch (InterruptedException e) {
						return;
					}
				}
				if (d == null) {
					failure[0] = new AssertionError("no dialog was shown");
					return;
				}
				// Marking the dialog as seen keeps a dialog that stays open from being answered
				// twice.
				seen.add(d);
				Dialog shown = d;
				try {
					// The reply runs on the event thread while the job is still blocked in the
					// modal dialog, because a modal dialog keeps pumping events on that thread.
					SwingUtilities.invokeAndWait(() -> {
						try {
							reply.to(shown);
						} catch (Throwable e) {
							failure[0] = e;
							// Closing the dialog lets the blocked job return, so the join below
							// ends.
							shown.dispose();
						}
					});
				} catch (Exception e) {
					failure[0] = e;
				}
				if (failure[0] != null) return;
			}
		});
		// The watcher must start first, since onEdt(job) returns only after every dialog the job
		// opens has closed.
		t.start();
		onEdt(job);
		t.join();
		if (failure[0] != null) throw new AssertionError(failure[0]);
	}

	/**
	 * Depth-first in component order, so tests can index the results, such as the third spinner of
	 * a dialog.
	 */
	static <T> List<T> all(Container c, Class<T> type) {
		List<T> found = new ArrayList<>();
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) found.add(type.cast(child));
			if (child instanceof Container) found.addAll(all((Container) child, type));
		}
		return found;
	}

	static void press(Container c, String text) {
		for (AbstractButton b : all(c, AbstractButton.class))
			if (text.equals(b.getText())) {
				b.doClick();
				return;
			}
		throw new AssertionError("no button " + text);
	}

	static void choose(Dialog d, File f) {
		JFileChooser chooser = all(d, JFileChooser.class).get(0);
		chooser.setSelectedFile(f);
		chooser.approveSelection();
	}

	static void mouse(Component c, int id, int x, int y, int mods) throws Exception {
		boolean click = id == MouseEvent.MOUSE_PRESSED || id == MouseEvent.MOUSE_RELEASED;
		// Only press and release carry a button; moves and drags get NOBUTTON and carry the held
		// button in the modifiers.
		int button = !click ? MouseEvent.NOBUTTON : mods == R ? MouseEvent.BUTTON3 : MouseEvent.BUTTON1;
		onEdt(() -> c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), mods, x, y, 1, false, button)));
	}

	/** A mouse event at the centre of image pixel (x, y): the canvas starts at 20,20, zoom 8. */
	void canvas(int id, int x, int y, int mods) throws Exception {
		// For example, pixel (1, 2) maps to canvas point (32, 40).
		mouse(s, id, 24 + 8 * x, 24 + 8 * y, mods);
	}

	void drag(int x1, int y1, int x2, int y2, int mods) throws Exception {
		canvas(MouseEvent.MOUSE_PRESSED, x1, y1, mods);
		canvas(MouseEvent.MOUSE_DRAGGED, x2, y2, mods);
		canvas(MouseEvent.MOUSE_RELEASED, x2, y2, mods);
	}

	/** A white image with black pixels at the given x, y pairs. */
	static BufferedImage image(int width, int height, int... black) {
		// A new TYPE_INT_RGB image is all black, so every pixel is whitened before the black pairs
		// are set.
		BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < height; y++)
			for (int x = 0; x < width; x++)
				img.setRGB(x, y, 0xFFFFFF);
		for (int i = 0; i < black.length; i += 2)
			img.setRGB(black[i], black[i + 1], 0);
		return img;
	}

	File png(String name, BufferedImage img) throws Exception {
		File f = new File(tmp, name);
		ImageIO.write(img, "png", f);
		return f;
	}

	void load(BufferedImage img) throws Exception {
		File f = png("load.png", img);
		onEdt(() -> s.openImage(f));
	}

	void load(int width, int height, int... black) throws Exception {
		load(image(width, height, black));
	}

	static String message(Dialog d) {
		return (String) all(d, JOptionPane.class).get(0).getMessage();
	}

	static String format(File f) throws Exception {
		try (ImageInputStream in = ImageIO.createImageInputStream(f)) {
			// The format comes from the file's bytes, not its name; a file that no reader knows
			// throws NoSuchElementException.
			return ImageIO.getImageReaders(in).next().getFormatName().toLowerCase();
		}
	}

	static String read(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()), "UTF-8");
	}

	/** The canvas as saveImage writes it, a row at a time: # black, . white, ? other. */
	String pixels() throws Exception {
		File f = new File(tmp, "canvas.png");
		onEdt(() -> s.saveImage(f));
		return pixels(ImageIO.read(f));
	}

	static String blank(int width, int height) {
		return pixels(image(width, height));
	}

	static String pixels(BufferedImage img) {
		StringBuilder sb = new StringBuilder();
		for (int y = 0; y < img.getHeight(); y++) {
			if (y > 0) sb.append('/');
			for (int x = 0; x < img.getWidth(); x++) {
				// Alpha is masked off. For example, a 3 x 2 image that is black only at (1, 0)
				// gives .#./...
				int rgb = img.getRGB(x, y) & 0xFFFFFF;
				sb.append(rgb == 0 ? '#' : rgb == 0xFFFFFF ? '.' : '?');
			}
		}
		return sb.toString();
	}
}
