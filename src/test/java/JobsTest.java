/*
 * One test for each job of the editor: menu commands, buttons, canvas tools and the open, save and
 * export dialogs. Each test starts from the fresh window that GuiTest opens and loads a small
 * image or draws on the canvas. It then compares the canvas as rows of # and . or checks the
 * title, the status bar or a field of the screen. Dialogs are answered in the order they appear,
 * and a control's position in its dialog decides which field a reply sets.
 */
import static java.awt.event.MouseEvent.MOUSE_DRAGGED;
import static java.awt.event.MouseEvent.MOUSE_MOVED;
import static java.awt.event.MouseEvent.MOUSE_PRESSED;
import static java.awt.event.MouseEvent.MOUSE_RELEASED;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

/** One test a job of the editor, driven through the window that microLcd.main opens. */
class JobsTest extends GuiTest {

	@Test
	void startShowsTheBlankCanvas() throws Exception {
		assertEquals("New - Micro LCD", w.getTitle());
		assertEquals("File", w.menubar.getMenu(0).getText());
		assertEquals("Image", w.menubar.getMenu(1).getText());
		assertEquals("Help", w.menubar.getMenu(2).getText());
		assertEquals(blank(84, 48), pixels());
	}

	@Test
	void newAsksForTheSize() throws Exception {
		// Loading a 1000 x 2 file first shows that New replaces a loaded file and resets the
		// title.
		File old = png("old.png", image(1000, 2, 0, 0));
		answer(() -> act("Open"), d -> choose(d, old));
		answer(() -> act("New"), d -> {
			List<JSpinner> size = all(d, JSpinner.class);
			size.get(0).setValue(5);
			size.get(1).setValue(4);
			press(d, "OK");
		});
		assertEquals("New - Micro LCD", w.getTitle());
		assertEquals(blank(5, 4), pixels());
		answer(() -> act("New"), d -> {
			all(d, JSpinner.class).get(0).setValue(9);
			// Cancel throws away the changed width and keeps the 5 x 4 canvas.
			press(d, "Cancel");
		});
		assertEquals(blank(5, 4), pixels());
	}

	@Test
	void openLoadsAnImageAndRefusesOtherFiles() throws Exception {
		File pic = png("pic.png", image(3, 2, 1, 0));
		answer(() -> act("Open"), d -> {
			JFileChooser chooser = all(d, JFileChooser.class).get(0);
			// Index 0 holds the chooser's accept-all filter, so the image filter comes second.
			assertTrue(chooser.getChoosableFileFilters()[1] instanceof ImageFilter);
			assertTrue(chooser.getFileView() instanceof ImageFileView);
			assertTrue(chooser.getAccessory() instanceof ImagePreview);
			ImagePreview preview = (ImagePreview) chooser.getAccessory();
			chooser.setSelectedFile(pic);
			assertEquals(3, preview.thumbnail.getIconWidth());
			chooser.setSelectedFile(null);
			assertNull(preview.thumbnail);
			choose(d, pic);
		});
		assertEquals(pic.getPath() + " - Micro LCD", w.getTitle());
		assertEquals(".#./...", pixels());
		File notes = new File(tmp, "notes.txt");
		Files.write(notes.toPath(), "not an image".getBytes());
		// A text file passes the chooser but can't be read as an image, so an ERROR! message
		// follows and the last image stays.
		answer(() -> act("Open"), d -> choose(d, notes), d -> {
			assertEquals("ERROR!", message(d));
			press(d, "OK");
		});
		assertEquals(".#./...", pixels());
		act("Negative");
		act("Undo");
		assertEquals(".#./...", pixels());
	}

	@Test
	void saveWritesBackOrAsksForAFile() throws Exception {
		File pic = png("pic.png", image(2, 1, 0, 0));
		answer(() -> act("Open"), d -> choose(d, pic));
		act("Negative");
		// A file is already open, so Save writes straight back to it without a dialog.
		act("Save");
		assertEquals(".#", pixels(ImageIO.read(pic)));
		// Pressing OK alone gives a blank 2 x 1 image, so the New dialog's sizes start at the
		// current size. The new image has no file, so Save then asks for one.
		answer(() -> act("New"), d -> press(d, "OK"));
		File fresh = new File(tmp, "fresh.png");
		answer(() -> act("Save"), d -> choose(d, fresh));
		assertEquals("..", pixels(ImageIO.read(fresh)));
		assertEquals(fresh.getPath() + " - Micro LCD", w.getTitle());
	}

	@Test
	void saveAsWritesTheFormatItsExtensionNames() throws Exception {
		load(2, 1, 1, 0);
		File bmp = new File(tmp, "a.bmp");
		File plain = new File(tmp, "b");
		// A .bmp name is written as BMP; a name with no extension is written as PNG, and the title
		// takes that path.
		answer(w.saveAsItem::doClick, d -> choose(d, bmp));
		assertEquals("bmp", format(bmp));
		answer(w.saveButton::doClick, d -> choose(d, plain));
		assertEquals("png", format(plain));
		assertEquals(".#", pixels(ImageIO.read(plain)));
		assertEquals(plain.getPath() + " - Micro LCD", w.getTitle());
	}

	@Test
	void exportWritesTheHexText() throws Exception {
		load(8, 2, 0, 0);
		File c = new File(tmp, "logo.c");
		answer(() -> act("Export"), d -> {
			// The first dialog sets the layout model, here index 2, before the chooser asks for
			// the file.
			all(d, JComboBox.class).get(0).setSelectedIndex(2);
			press(d, "OK");
		}, d -> choose(d, c));
		assertEquals("0x80,0x00\n", read(c));
		// The folder in this path does not exist, so the write fails; the error names the path and
		// the window stays open.
		File bad = new File(tmp, "none/logo.c");
		answer(() -> act("Export"), d -> press(d, "OK"), d -> choose(d, bad), d -> {
			assertEquals("Error write file: " + bad.getPath(), message(d));
			press(d, "OK");
		});
		assertTrue(w.isShowing());
	}

	@Test
	void quitAndCloseAskFirst() throws Exception {
		// The same reply answers both the Quit command and the window's close event; No keeps the
		// window.
		Reply no = d -> {
			assertEquals("Are you sure you want to quit?", message(d));
			press(d, "No");
		};
		answer(() -> act("Quit"), no);
		answer(() -> w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING)), no);
		assertTrue(w.isShowing());
	}

	@Test
	void convertTo1BitUsesTheThreshold() throws Exception {
		BufferedImage grey = image(2, 1);
		// Grey levels 100 and 200 on either side of a threshold of 150 come out black and white.
		grey.setRGB(0, 0, 0x646464);
		grey.setRGB(1, 0, 0xC8C8C8);
		load(grey);
		answer(() -> act("convert1"), d -> {
			all(d, JSlider.class).get(0).setValue(150);
			press(d, "OK");
		});
		assertEquals("#.", pixels());
	}

	@Test
	void scaleKeepsTheAspectAndStretches() throws Exception {
		load(2, 1, 0, 0);
		answer(() -> act("scaleCanvas"), d -> {
			// Spinner 2 is the new width. With the aspect kept, 2 x 1 becomes 4 x 2, and each
			// pixel becomes a 2 x 2 block.
			all(d, JSpinner.class).get(2).setValue(4);
			press(d, "OK");
		});
		assertEquals("##../##..", pixels());
	}

	@Test
	void resizeKeepsTheTopLeftAndAddsBlack() throws Exception {
		load(2, 1, 0, 0);
		answer(() -> act("resizeCanvas"), d -> {
			List<JSpinner> size = all(d, JSpinner.class);
			// Width 3 and height 2 keep the 2 x 1 image at the top left; the added column and row
			// come out black.
			size.get(2).setValue(3);
			size.get(3).setValue(2);
			press(d, "OK");
		});
		assertEquals("#.#/###", pixels());
	}

	@Test
	void cropNeedsASelection() throws Exception {
		load(4, 4, 2, 2);
		// The selection runs from (1, 1) up to but not including (3, 3), so Crop keeps the 2 x 2
		// block that holds (2, 2).
		drag(1, 1, 3, 3, L);
		act("Crop");
		assertEquals("../.#", pixels());
		// After Crop no selection is left, so a second Crop only shows the message.
		answer(() -> act("Crop"), d -> {
			assertEquals("First select an area of an image", message(d));
			press(d, "OK");
		});
		assertEquals("../.#", pixels());
	}

	@Test
	void aboutClosesOnOk() throws Exception {
		answer(() -> act("About"), d -> {
			assertTrue(d instanceof aboutDialog);
			press(d, "OK");
		});
	}

	@Test
	void copyThenPasteAtAnotherSelection() throws Exception {
		load(4, 4, 0, 0, 1, 1);
		// The top-left 2 x 2 diagonal pair is pasted with its corner at (2, 2), the start of the
		// second selection.
		drag(0, 0, 2, 2, L);
		act("Copy");
		drag(2, 2, 3, 3, L);
		act("Paste");
		assertEquals("#.../.#../..#./...#", pixels());
	}

	@Test
	void negativeInverts() throws Exception {
		load(2, 1, 0, 0);
		act("Negative");
		assertEquals(".#", pixels());
	}

	@Test
	void clearWhitens() throws Exception {
		load(2, 1, 0, 0);
		act("Clear");
		assertEquals("..", pixels());
	}

	@Test
	void undoAndRedo() throws Exception {
		load(2, 1, 0, 0);
		act("Negative");
		act("Undo");
		assertEquals("#.", pixels());
		act("Redo");
		assertEquals(".#", pixels());
	}

	@Test
	void zoomStaysWithinOneToTwenty() throws Exception {
		act("zoomIn");
		// Zoom starts at 8. The preferred size is the image times the zoom plus a 20-pixel margin
		// on each side: 84 x 9 + 40 = 796 wide.
		assertEquals(9, s.zoom);
		assertEquals(new Dimension(84 * 9 + 40, 48 * 9 + 40), s.getPreferredSize());
		for (int i = 0; i < 25; i++) act("zoomOut");
		assertEquals(1, s.zoom);
		for (int i = 0; i < 25; i++) act("zoomIn");
		assertEquals(20, s.zoom);
	}

	@Test
	void gridButtonTogglesOrOpensTheSettings() throws Exception {
		// The grid starts on, and a left press turns it off.
		mouse(w.gridButton, MOUSE_PRESSED, 5, 5, L);
		assertFalse(s.Grid);
		answer(() -> mouse(w.gridButton, MOUSE_PRESSED, 5, 5, R), d -> {
			all(d, JCheckBox.class).get(0).doClick();
			List<JSpinner> size = all(d, JSpinner.class);
			size.get(0).setValue(4);
			size.get(1).setValue(5);
			press(d, "OK");
		});
		assertTrue(s.Grid);
		assertArrayEquals(new int[] {4, 5}, new int[] {s.gridWidth, s.gridHeight});
		// Cancel drops both the checkbox change and the new width.
		answer(() -> mouse(w.gridButton, MOUSE_PRESSED, 5, 5, R), d -> {
			all(d, JCheckBox.class).get(0).doClick();
			all(d, JSpinner.class).get(0).setValue(9);
			press(d, "Cancel");
		});
		assertTrue(s.Grid);
		assertArrayEquals(new int[] {4, 5}, new int[] {s.gridWidth, s.gridHeight});
	}

	@Test
	void pixelGridButtonToggles() throws Exception {
		act("zoomGridChange");
		assertFalse(s.zoomGrid);
	}

	@Test
	void penSizeComboSetsTheSize() throws Exception {
		onEdt(() -> w.penSizeComboBox.setSelectedIndex(2));
		assertEquals(3, s.penSize);
	}

	@Test
	void shiftsMoveTheImage() throws Exception {
		load(3, 3, 1, 1);
		// Each shift moves the image by one pixel, so each pair of shifts brings the dot back to
		// the centre.
		act("RShift");
		assertEquals(".../..#/...", pixels());
		act("LShift");
		assertEquals(".../.#./...", pixels());
		act("shiftUp");
		assertEquals(".#./.../...", pixels());
		act("shiftDown");
		assertEquals(".../.#./...", pixels());
	}

	@Test
	void flipsMirrorTheImage() throws Exception {
		load(3, 2, 0, 0);
		act("HorizontalFlip");
		// The horizontal flip moves (0, 0) to (2, 0), and the vertical flip then moves it to (2,
		// 1).
		assertEquals("..#/...", pixels());
		act("VerticalFlip");
		assertEquals(".../..#", pixels());
	}

	@Test
	void selectDragShowsTheAreaInTheStatusBar() throws Exception {
		canvas(MOUSE_PRESSED, 1, 2, L);
		canvas(MOUSE_DRAGGED, 4, 5, L);
		// The status text gives the image size, both corners, and W and H as the corner
		// differences, for example 4 - 1 = 3.
		assertEquals("84 x 48        X1: 1  Y1: 2     X2: 4  Y2: 5    W: 3  H: 3", w.statusBar.mouseXY.getText());
		canvas(MOUSE_RELEASED, 4, 5, L);
		assertArrayEquals(new int[] {1, 2, 4, 5}, new int[] {s.selX1, s.selY1, s.selX2, s.selY2});
	}

	@Test
	void penDrawsBlackAndWhite() throws Exception {
		load(3, 1);
		act("setPenTool");
		drag(0, 0, 1, 0, L);
		assertEquals("##.", pixels());
		// A right click with the pen paints white over the black at (0, 0).
		canvas(MOUSE_PRESSED, 0, 0, R);
		canvas(MOUSE_RELEASED, 0, 0, R);
		assertEquals(".#.", pixels());
	}

	@Test
	void shapeToolsCommitOnRelease() throws Exception {
		load(5, 5);
		act("setLineTool");
		canvas(MOUSE_PRESSED, 0, 0, L);
		canvas(MOUSE_DRAGGED, 4, 4, L);
		// During the drag the line is only a preview, so the saved image is still blank.
		assertEquals(blank(5, 5), pixels());
		canvas(MOUSE_RELEASED, 4, 4, L);
		assertEquals("#..../.#.../..#../...#./....#", pixels());
		load(5, 5);
		act("setRectTool");
		drag(0, 0, 4, 4, L);
		assertEquals("#####/#...#/#...#/#...#/#####", pixels());
		load(5, 5);
		act("setCircleTool");
		drag(0, 0, 4, 4, L);
		// The circle fits the box from (0, 0) to (4, 4) and leaves the corners white.
		assertEquals(".###./#...#/#...#/#...#/.###.", pixels());
	}

	@Test
	void fillPaintsTheAreaBlackOrWhite() throws Exception {
		load(3, 3, 1, 0, 1, 1, 1, 2);
		act("setFillTool");
		canvas(MOUSE_PRESSED, 0, 0, L);
		canvas(MOUSE_RELEASED, 0, 0, L);
		// The black middle column stops the fill, so only the left column turns black.
		assertEquals("##./##./##.", pixels());
		canvas(MOUSE_PRESSED, 1, 1, R);
		canvas(MOUSE_RELEASED, 1, 1, R);
		// A right click fills the now joined black area of the two left columns with white.
		assertEquals(blank(3, 3), pixels());
	}

	@Test
	void textToolDrawsTheTextInTheFontPicked() throws Exception {
		answer(() -> mouse(w.textButton, MOUSE_PRESSED, 5, 5, R), d -> {
			all(d, JTextField.class).get(0).setText("W");
			// A nested answer handles the font chooser that the Font button opens while the text
			// dialog still waits for its own reply.
			answer(() -> press(d, "Font"), fc -> {
				List<JComboBox> boxes = all(fc, JComboBox.class);
				boxes.get(0).setSelectedItem("Serif");
				boxes.get(1).setSelectedIndex(Font.ITALIC);
				all(fc, JSpinner.class).get(0).setValue(20);
				press(fc, "OK");
			});
			press(d, "OK");
		});
		Font picked = new Font("Serif", Font.ITALIC, 20);
		assertEquals(picked, s.myFont);
		mouse(w.textButton, MOUSE_PRESSED, 5, 5, L);
		assertEquals("text", s.tool);
		load(24, 24);
		canvas(MOUSE_MOVED, 2, 20, 0);
		canvas(MOUSE_PRESSED, 2, 20, L);
		canvas(MOUSE_RELEASED, 2, 20, L);
		// The expected image draws the same text in black, in the picked font, with its baseline
		// at (2, 20).
		BufferedImage expected = image(24, 24);
		Graphics2D g = expected.createGraphics();
		g.setColor(java.awt.Color.black);
		g.setFont(picked);
		g.drawString("W", 2, 20);
		// The glyph must land inside the image, so that the comparison below is not between two
		// blank images.
		assertTrue(pixels(expected).contains("#"));
		assertEquals(pixels(expected), pixels());
	}

	@Test
	void statusBarFollowsTheMouse() throws Exception {
		canvas(MOUSE_MOVED, 5, 7, 0);
		assertEquals("84 x 48        X: 5 Y: 7", w.statusBar.mouseXY.getText());
	}

	@Test
	void openFilterAndViewKnowImageFiles() {
		ImageFilter filter = new ImageFilter();
		ImageFileView view = new ImageFileView();
		// Folders pass the filter and extensions match in any case. The view calls both jpg and
		// jpeg JPEG and returns null for folders and other files.
		assertTrue(filter.accept(tmp));
		assertTrue(filter.accept(new File("a.PNG")));
		assertTrue(filter.accept(new File("b.jpeg")));
		assertFalse(filter.accept(new File("c.txt")));
		assertEquals("PNG Image", view.getTypeDescription(new File("a.PNG")));
		assertEquals("JPEG Image", view.getTypeDescription(new File("b.jpeg")));
		assertNull(view.getTypeDescription(new File("c.txt")));
		assertNull(view.getTypeDescription(tmp));
	}
}
