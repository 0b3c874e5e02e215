/*
 * Checks the rules that the jobs rest on. These are the hex layout of each export model, the depth
 * and branching of undo, four-way fill, edits held to the selection, the conversion threshold,
 * save formats, and the linked sizes in the scale and resize dialogs. Several tests call the
 * screen's methods directly instead of going through menus.
 */
import static java.awt.event.MouseEvent.MOUSE_PRESSED;
import static java.awt.event.MouseEvent.MOUSE_RELEASED;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Font;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JSpinner;

import org.junit.jupiter.api.Test;

/** The rules that the editor's jobs rest on. */
class RulesTest extends GuiTest {

	@Test
	void hexFileLayoutsWithPartialBandsAndTiles() throws Exception {
		// Neither side of the 10 x 10 image is a multiple of 8. The six expected texts are indexed
		// by model number, and toHexFile is called with each number, which skips the export
		// dialog.
		load(10, 10, 0, 0, 1, 1, 9, 9, 6, 8);
		String[] expected = {
			"0x01,0x02,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,\n0x01,0x00,0x00,0x02\n",
			"0x01,0x00,0x02,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x01,0x00,0x00,\n0x00,0x00,0x00,0x02\n",
			"0x80,0x00,0x40,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,\n0x02,0x00,0x00,0x40\n",
			"0x20,0x00,0x10,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,\n0x00,0x20,0x00,0x04\n",
			"0x80,0x40,0x00,0x00,0x00,0x00,0x00,0x00,\n0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,\n"
				+ "0x02,0x00,0x00,0x00,0x00,0x00,0x00,0x00,\n0x00,0x40,0x00,0x00,0x00,0x00,0x00,0x00\n",
			"0x20,0x10,0x00,0x00,0x00,0x00,0x00,0x00,\n0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,\n"
				+ "0x00,0x00,0x00,0x00,0x00,0x00,0x00,0x00,\n0x20,0x04,0x00,0x00,0x00,0x00,0x00,0x00\n"};
		for (int model = 0; model < 6; model++) {
			File c = new File(tmp, model + ".c");
			s.toHexFile(c.getPath(), model);
			assertEquals(expected[model], read(c), "model " + model);
		}
	}

	@Test
	void undoKeepsTwentyStates() throws Exception {
		load(1, 1);
		// After edit n the pixel is black when n is odd; 25 edits leave states 6 to 25.
		for (int i = 0; i < 25; i++) act("Negative");
		// 18 undos from state 25 reach state 7, which is black. One more reaches state 6, which is
		// white, and a further Undo stays there because the older states were dropped.
		for (int i = 0; i < 18; i++) act("Undo");
		assertEquals("#", pixels());
		act("Undo");
		assertEquals(".", pixels());
		act("Undo");
		assertEquals(".", pixels());
	}

	@Test
	void aNewEditDropsTheRedoChain() throws Exception {
		load(2, 1);
		act("Negative");
		act("Negative");
		act("Undo");
		act("Undo");
		// The pen click after two undos is a new edit, so Redo has nothing to bring back.
		act("setPenTool");
		canvas(MOUSE_PRESSED, 0, 0, L);
		canvas(MOUSE_RELEASED, 0, 0, L);
		act("Redo");
		assertEquals("#.", pixels());
	}

	@Test
	void undoBringsBackTheSizeAfterCropAndResize() throws Exception {
		load(4, 2, 0, 0);
		// Crop makes the image 2 x 1 and the resize makes it 3 x 3. Each undo restores the size
		// along with the pixels.
		drag(0, 0, 2, 1, L);
		act("Crop");
		answer(() -> act("resizeCanvas"), d -> {
			List<JSpinner> size = all(d, JSpinner.class);
			size.get(2).setValue(3);
			size.get(3).setValue(3);
			press(d, "OK");
		});
		act("Undo");
		assertEquals("#.", pixels());
		act("Undo");
		assertEquals("#.../....", pixels());
		act("Redo");
		act("Redo");
		assertEquals("#.#/###/###", pixels());
	}

	@Test
	void fillSpreadsFourWaysAndNotIntoItsOwnColour() throws Exception {
		load(3, 3, 1, 0, 0, 1);
		act("setFillTool");
		// (0, 0) touches the filled area only diagonally, past its black neighbours (1, 0) and (0,
		// 1), so it stays white.
		canvas(MOUSE_PRESSED, 2, 2, L);
		assertEquals(".##/###/###", pixels());
		// A white fill on a pixel that is already white changes nothing.
		canvas(MOUSE_PRESSED, 0, 0, R);
		assertEquals(".##/###/###", pixels());
	}

	@Test
	void editsKeepToTheSelection() throws Exception {
		load(4, 3, 1, 1);
		// The selection covers x 1 to 2 and y 0 to 1, so every edit below touches only those four
		// pixels. For example, Negative turns (1, 0) black, (2, 0) white and both pixels of row 1
		// black.
		drag(1, 0, 3, 2, L);
		act("RShift");
		assertEquals("..../..#./....", pixels());
		act("LShift");
		assertEquals("..../.#../....", pixels());
		act("shiftUp");
		assertEquals(".#../..../....", pixels());
		act("shiftDown");
		assertEquals("..../.#../....", pixels());
		act("HorizontalFlip");
		assertEquals("..../..#./....", pixels());
		act("VerticalFlip");
		assertEquals("..#./..../....", pixels());
		act("Negative");
		assertEquals(".#../.##./....", pixels());
		act("Clear");
		assertEquals(blank(4, 3), pixels());
	}

	@Test
	void convertMakesBlackOnlyBelowTheThreshold() throws Exception {
		BufferedImage grey = image(3, 1);
		grey.setRGB(0, 0, 0x7F7F7F);
		grey.setRGB(1, 0, 0x808080);
		load(grey);
		// 0x7F is 127, below 128, so it turns black. 0x80 is 128 and white is 255, and neither is
		// below 128. A threshold of 0 leaves no pixel below it, and 256 puts every pixel below.
		s.convert2BandW(128);
		assertEquals("#..", pixels());
		load(grey);
		s.convert2BandW(0);
		assertEquals("...", pixels());
		load(grey);
		s.convert2BandW(256);
		assertEquals("###", pixels());
	}

	@Test
	void saveImageTakesTheFormatFromTheLastExtension() throws Exception {
		// The format follows the text after the last dot, in any case. A trailing dot, or a name
		// whose only dot comes first, falls back to PNG.
		String[][] cases = {{"a.BMP", "bmp"}, {"b.png.gif", "gif"}, {"c.", "png"}, {".jpg", "png"}};
		for (String[] c : cases) {
			File f = new File(tmp, c[0]);
			s.saveImage(f);
			assertEquals(c[1], format(f), c[0]);
		}
	}

	@Test
	void scaleLinksWidthAndHeightResizeOnlyWhenTicked() throws Exception {
		onEdt(() -> {
			List<JSpinner> scale = all(new scaleCanvasDialog(84, 48).getContentPane(), JSpinner.class);
			// Width 168 gives height 96, height 24 gives width 42 and width 1 gives height 1.
			// Height 9000 would need width 15750, but the width stops at 9999.
			scale.get(2).setValue(168);
			assertEquals(96, scale.get(3).getValue());
			scale.get(3).setValue(24);
			assertEquals(42, scale.get(2).getValue());
			scale.get(2).setValue(1);
			assertEquals(1, scale.get(3).getValue());
			scale.get(3).setValue(9000);
			assertEquals(9999, scale.get(2).getValue());
			resizeCanvasDialog resize = new resizeCanvasDialog(84, 48);
			List<JSpinner> size = all(resize.getContentPane(), JSpinner.class);
			// In the resize dialog the sides are free until Fix Aspect Ratio is pressed. After
			// that, width 100 gives 100 x 48 / 84 = 57.1, shown as 57.
			size.get(2).setValue(101);
			assertEquals(48, size.get(3).getValue());
			press(resize, "Fix Aspect Ratio");
			size.get(2).setValue(100);
			assertEquals(57, size.get(3).getValue());
		});
	}

	@Test
	void fontChooserCancelOrCloseKeepsTheFont() throws Exception {
		Font before = s.myFont;
		// Cancel and closing the chooser both leave myFont unchanged, even after Bold was picked.
		answer(() -> mouse(w.textButton, MOUSE_PRESSED, 5, 5, R), d -> {
			answer(() -> press(d, "Font"), fc -> {
				all(fc, JComboBox.class).get(1).setSelectedIndex(Font.BOLD);
				press(fc, "Cancel");
			});
			answer(() -> press(d, "Font"), fc -> fc.dispatchEvent(new WindowEvent(fc, WindowEvent.WINDOW_CLOSING)));
			press(d, "OK");
		});
		assertEquals(before, s.myFont);
	}
}
