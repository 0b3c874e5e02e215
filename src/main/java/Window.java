/*
 * Builds the main frame of a pixel editor for small LCD images and connects its menus, toolbars
 * and tool buttons to one shared LcdScreen. The constructor creates each control, gives most of
 * them an action command string and registers this frame as their listener. actionPerformed then
 * dispatches on that string to screen methods. Editing commands usually call undoCopy right after
 * the change so that undo has a snapshot. Settings are gathered through modal dialogs whose
 * results are read only after they close. Quitting always goes through a yes/no confirmation in
 * exit().
 */
import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.net.URL;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

/**
 * The frame is its own listener for actions, mouse events on the circle tool button, and window
 * events. The only state it keeps is the set of widgets plus the screen, which holds the image,
 * tool, zoom and file names.
 */
class Window extends JFrame implements ActionListener, MouseListener, WindowListener {

	/**
	 * Shared with the screen at the end of the constructor, so the screen can post status text.
	 */
	JStatusBar statusBar;
	JMenuBar menubar;
	JMenu filemenu, editmenu, imagemenu, helpmenu;
	/**
	 * Menu items whose action commands match the toolbar buttons of the same role, so both routes
	 * reach the same branch of actionPerformed.
	 */
	JMenuItem newItem, openItem, closeItem, saveItem, saveAsItem, exportItem, cropItem,
	convert1Item, scaleItem, resizeItem, aboutItem;
	JButton newButton, openButton, saveButton, exportButton, copyButton, pasteButton, negativeButton,
	clearButton, undoButton, redoButton, rShiftButton, lShiftButton, shiftUpButton, shiftDownButton,
	gridButton, zoomGridButton, zoomInButton, zoomOutButton, hFlipButton, vFlipButton;
	/**
	 * Offers pen widths 1 to 5. A selection is copied into screen.penSize through the
	 * "penSizeChange" command.
	 */
	JComboBox penSizeComboBox;
	JToolBar toolBarH;
	JToolBar toolBarV;
	/**
	 * Drawing tool toggles. A ButtonGroup keeps exactly one of them pressed.
	 */
	JToggleButton penButton, lineButton,
	rectButton, circleButton, fillButton, selectButton, textButton;
	/**
	 * The drawing surface and the single source of image state. Every command in this class reads
	 * or writes its public fields directly.
	 */
	LcdScreen screen;

	/**
	 * Creates the whole UI in a fixed order. The screen must exist before the title is set and
	 * before the grid and text listeners are attached, because those read its fields. Icons are
	 * loaded through the class loader, so the image files must be on the classpath.
	 */
	Window() {
		super();
		String appName;

		// Routes the close box to windowClosing, which asks for confirmation before exiting.
		addWindowListener(this);

		/*
		 * ClassLoader i dwie nastepne linijki uzywane sa, aby tutaj zaladowac zaleznosc z obrazkiem
		 * ktory bedzie naszykomna "ikona" z appki.
		 */

		ClassLoader cl = getClass().getClassLoader();
		URL url = cl.getResource("images/microlcd-icon.png");
		this.setIconImage(new ImageIcon(url).getImage());

		statusBar = new JStatusBar();           // statusbar
		screen = new LcdScreen();           // lcd screen
		// "New" marks an image that has no file yet. The Save branch checks for this value to
		// decide whether to prompt for a path.
		screen.fileName = "New";
		appName = "Micro LCD";
		// Titles always take the form "<fileName> - Micro LCD". For example, a fresh image shows
		// "New - Micro LCD".
		this.setTitle(screen.fileName + " - " + appName);

		// Menu bar
		menubar = new JMenuBar();
		filemenu = new JMenu("File");
		filemenu.add(new JSeparator());
		imagemenu = new JMenu("Image");
		imagemenu.add(new JSeparator());

		helpmenu = new JMenu("Help");
		helpmenu.add(new JSeparator());


		newItem = new JMenuItem("New");
		newItem.addActionListener(this);
		newItem.setActionCommand("New");

		openItem = new JMenuItem("Open");
		openItem.addActionListener(this);
		openItem.setActionCommand("Open");

		exportItem = new JMenuItem("Export ( .C hex file )");
		exportItem.addActionListener(this);
		exportItem.setActionCommand("Export");

		closeItem = new JMenuItem("Quit");
		closeItem.addActionListener(this);
		closeItem.setActionCommand("Quit");
		// Quit is added last, so it sits at the bottom of the File menu.
		closeItem.add(new JSeparator());

		saveItem = new JMenuItem("Save");
		saveItem.addActionListener(this);
		saveItem.setActionCommand("Save");

		saveAsItem = new JMenuItem("Save As");
		saveAsItem.addActionListener(this);
		saveAsItem.setActionCommand("SaveAs");

		filemenu.add(newItem);
		filemenu.add(openItem);
		filemenu.add(saveItem);
		filemenu.add(saveAsItem);
		filemenu.add(exportItem);
		filemenu.add(closeItem);

		convert1Item = new JMenuItem("Convert to 1-bit color");
		convert1Item.addActionListener(this);
		convert1Item.setActionCommand("convert1");

		imagemenu.add(convert1Item);

		scaleItem = new JMenuItem("Scale");
		scaleItem.addActionListener(this);
		scaleItem.setActionCommand("scaleCanvas");
		scaleItem.add(new JSeparator());

		imagemenu.add(scaleItem);

		resizeItem = new JMenuItem("Resize");
		resizeItem.addActionListener(this);
		resizeItem.setActionCommand("resizeCanvas");

		imagemenu.add(resizeItem);
		cropItem = new JMenuItem("Crop");
		cropItem.addActionListener(this);
		cropItem.setActionCommand("Crop");

		imagemenu.add(cropItem);

		aboutItem = new JMenuItem("About");
		aboutItem.addActionListener(this);
		aboutItem.setActionCommand("About");

		helpmenu.add(aboutItem);

		menubar.add(filemenu);
		menubar.add(imagemenu);
		menubar.add(helpmenu);
		this.setJMenuBar(menubar);

		// Tool bar -> vertical with all tools
		toolBarV = new JToolBar(SwingConstants.VERTICAL);

		// toolBarH -> Horizontal with all the buttons to edit composed image
		toolBarH = new JToolBar();

		// List of all buttons with tools
		URL newIconUrl = cl.getResource("images/new-icon.png");
		ImageIcon newIcon = new ImageIcon(newIconUrl);
		newButton = new JButton(newIcon);
		newButton.setToolTipText("New Image");
		newButton.addActionListener(this);
		newButton.setActionCommand("New");
		toolBarH.add(newButton);

		URL openIconUrl = cl.getResource("images/open-icon.png");
		ImageIcon openIcon = new ImageIcon(openIconUrl);
		openButton = new JButton(openIcon);
		openButton.setToolTipText("Open");
		openButton.addActionListener(this);
		openButton.setActionCommand("Open");
		toolBarH.add(openButton);

		URL saveIconUrl = cl.getResource("images/save-icon.png");
		ImageIcon saveIcon = new ImageIcon(saveIconUrl);
		saveButton = new JButton(saveIcon);
		saveButton.addActionListener(this);
		// This toolbar button sends "SaveAs", not "Save", so it always shows the file chooser.
		saveButton.setActionCommand("SaveAs");
		saveButton.setToolTipText("Save As");
		toolBarH.add(saveButton);

		URL exportIconUrl = cl.getResource("images/export-icon.png");
		ImageIcon exportIcon = new ImageIcon(exportIconUrl);
		exportButton = new JButton(exportIcon);
		exportButton.addActionListener(this);
		exportButton.setActionCommand("Export");
		exportButton.setToolTipText("Export image to hex .C file");
		toolBarH.add(exportButton);

		toolBarH.addSeparator();

		URL copyIconUrl = cl.getResource("images/copy-icon.png");
		ImageIcon copyIcon = new ImageIcon(copyIconUrl);
		copyButton = new JButton(copyIcon);
		copyButton.addActionListener(this);
		copyButton.setActionCommand("Copy");
		copyButton.setToolTipText("Copy");
		toolBarH.add(copyButton);

		URL pasteIconUrl = cl.getResource("images/paste-icon.png");
		ImageIcon pasteIcon = new ImageIcon(pasteIconUrl);
		pasteButton = new JButton(pasteIcon);
		pasteButton.addActionListener(this);
		pasteButton.setActionCommand("Paste");
		pasteButton.setToolTipText("Paste");
		toolBarH.add(pasteButton);

		toolBarH.addSeparator();

		URL negativeIconUrl = cl.getResource("images/negative-icon.png");
		ImageIcon negativeIcon = new ImageIcon(negativeIconUrl);
		negativeButton = new JButton(negativeIcon);
		negativeButton.addActionListener(this);
		negativeButton.setActionCommand("Negative");
		negativeButton.setToolTipText("Negative");
		toolBarH.add(negativeButton);

		URL deleteIconUrl = cl.getResource("images/delete-icon.png");
		ImageIcon deleteIcon = new ImageIcon(deleteIconUrl);
		clearButton = new JButton(deleteIcon);
		clearButton.addActionListener(this);
		clearButton.setActionCommand("Clear");
		clearButton.setToolTipText("Clear");
		toolBarH.add(clearButton);

		toolBarH.addSeparator();

		URL undoIconUrl = cl.getResource("images/undo-icon.png");
		ImageIcon undoIcon = new ImageIcon(undoIconUrl);
		undoButton = new JButton(undoIcon);
		undoButton.addActionListener(this);
		undoButton.setActionCommand("Undo");
		undoButton.setToolTipText("Undo");
		toolBarH.add(undoButton);

		URL redoIconUrl = cl.getResource("images/redo-icon.png");
		ImageIcon redoIcon = new ImageIcon(redoIconUrl);
		redoButton = new JButton(redoIcon);
		redoButton.addActionListener(this);
		redoButton.setActionCommand("Redo");
		redoButton.setToolTipText("Redo");
		toolBarH.add(redoButton);

		toolBarH.addSeparator();

		URL zoomInIconUrl = cl.getResource("images/zoom-in-icon.png");
		ImageIcon zoomInIcon = new ImageIcon(zoomInIconUrl);
		zoomInButton = new JButton(zoomInIcon);
		zoomInButton.addActionListener(this);
		zoomInButton.setActionCommand("zoomIn");
		zoomInButton.setToolTipText("Zoom In");
		toolBarH.add(zoomInButton);

		URL zoomOutIconUrl = cl.getResource("images/zoom-out-icon.png");
		ImageIcon zoomOutIcon = new ImageIcon(zoomOutIconUrl);
		zoomOutButton = new JButton(zoomOutIcon);
		zoomOutButton.addActionListener(this);
		zoomOutButton.setActionCommand("zoomOut");
		zoomOutButton.setToolTipText("Zoom Out");
		toolBarH.add(zoomOutButton);

		toolBarH.addSeparator();

		URL gridIconUrl = cl.getResource("images/grid-icon.png");
		ImageIcon gridIcon = new ImageIcon(gridIconUrl);
		gridButton = new JButton(gridIcon);
		gridButton.setToolTipText("Grid");
		// The grid button uses its own mouse listener instead of an action command, so it can tell
		// mouse buttons apart. Modifiers are compared with ==, so a press only matches when it
		// carries no other modifier flags. A press with Shift held, for example, does nothing.
		gridButton.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent mevent) {
				// Left button: toggle grid visibility and redraw.
				if (mevent.getModifiers() == InputEvent.BUTTON1_MASK) {
					screen.gridSwitch();
					screen.repaint();
				} else if (mevent.getModifiers() == InputEvent.BUTTON3_MASK) {
					// Right button: open a grid settings dialog seeded with the current grid
					// width, height and visibility flag.
					gridDialog dlg = new gridDialog(screen.gridWidth, screen.gridHeight, screen.Grid);
					// The dialog is modal, so setVisible blocks until it closes. Its result can
					// then be read on the next line.
					dlg.setModal(true);
					dlg.setLocation(100, 100);
					dlg.setResizable(false);
					dlg.pack();
					dlg.setVisible(true);
					// Values are written back only on OK. Any other result leaves the screen's
					// grid settings unchanged.
					if (dlg.GetResult() == "OK") {
						screen.gridWidth = dlg.GetGridWidth();
						screen.gridHeight = dlg.GetGridHeight();
						screen.Grid = dlg.GetShowGrid();
						screen.repaint();
					}
				}
			}

			// Empty override. Only presses matter here.
			public void mouseReleased(MouseEvent evt) {
			}
		});
		toolBarH.add(gridButton);

		URL pixelGridIconUrl = cl.getResource("images/pixelgrid-icon.png");
		ImageIcon pixelGridIcon = new ImageIcon(pixelGridIconUrl);
		zoomGridButton = new JButton(pixelGridIcon);
		zoomGridButton.addActionListener(this);
		zoomGridButton.setActionCommand("zoomGridChange");
		zoomGridButton.setToolTipText("Pixel Grid");
		toolBarH.add(zoomGridButton);

		toolBarH.addSeparator();

		// The values in this array are exactly what the combo box returns, so the Integer cast in
		// actionPerformed always holds.
		Integer[] penSizeItems = {1, 2, 3, 4, 5};

		penSizeComboBox = new JComboBox(penSizeItems);
		penSizeComboBox.addActionListener(this);
		penSizeComboBox.setActionCommand("penSizeChange");
		penSizeComboBox.setMinimumSize(new Dimension(40, 20));
		penSizeComboBox.setMaximumSize(new Dimension(40, 20));
		// The first entry, a pen width of 1, is shown as the initial choice.
		penSizeComboBox.setSelectedIndex(0);
		toolBarH.add(new JLabel("Pen"));
		toolBarH.add(penSizeComboBox);

		toolBarH.addSeparator();

		URL lShiftIconUrl = cl.getResource("images/lshift-icon.png");
		ImageIcon lShiftIcon = new ImageIcon(lShiftIconUrl);
		lShiftButton = new JButton(lShiftIcon);
		lShiftButton.setToolTipText("Move Left");
		lShiftButton.addActionListener(this);
		lShiftButton.setActionCommand("LShift");
		toolBarH.add(lShiftButton);

		URL rShiftIconUrl = cl.getResource("images/rshift-icon.png");
		ImageIcon rShiftIcon = new ImageIcon(rShiftIconUrl);
		rShiftButton = new JButton(rShiftIcon);
		rShiftButton.setToolTipText("Move Right");
		rShiftButton.addActionListener(this);
		rShiftButton.setActionCommand("RShift");
		toolBarH.add(rShiftButton);

		URL shiftUpIconUrl = cl.getResource("images/shiftup-icon.png");
		ImageIcon shiftUpIcon = new ImageIcon(shiftUpIconUrl);
		shiftUpButton = new JButton(shiftUpIcon);
		shiftUpButton.setToolTipText("Move Up");
		shiftUpButton.addActionListener(this);
		shiftUpButton.setActionCommand("shiftUp");
		toolBarH.add(shiftUpButton);

		URL shiftDownIconUrl = cl.getResource("images/shiftdown-icon.png");
		ImageIcon shiftDownIcon = new ImageIcon(shiftDownIconUrl);
		shiftDownButton = new JButton(shiftDownIcon);
		shiftDownButton.setToolTipText("Move Down");
		shiftDownButton.addActionListener(this);
		shiftDownButton.setActionCommand("shiftDown");
		toolBarH.add(shiftDownButton);

		toolBarH.addSeparator();

		URL hFlipIconUrl = cl.getResource("images/hflip-icon.png");
		ImageIcon hFlipIcon = new ImageIcon(hFlipIconUrl);
		hFlipButton = new JButton(hFlipIcon);
		hFlipButton.setToolTipText("Horizontal Flip");
		hFlipButton.addActionListener(this);
		hFlipButton.setActionCommand("HorizontalFlip");
		toolBarH.add(hFlipButton);

		URL vFlipIconUrl = cl.getResource("images/vflip-icon.png");
		ImageIcon vFlipIcon = new ImageIcon(vFlipIconUrl);
		vFlipButton = new JButton(vFlipIcon);
		vFlipButton.setToolTipText("Vertical Flip");
		vFlipButton.addActionListener(this);
		vFlipButton.setActionCommand("VerticalFlip");
		toolBarH.add(vFlipButton);
		toolBarH.addSeparator();

		URL selectIconUrl = cl.getResource("images/select-icon.png");
		ImageIcon selectIcon = new ImageIcon(selectIconUrl);
		selectButton = new JToggleButton(selectIcon);
		selectButton.addActionListener(this);
		selectButton.setToolTipText("Select");
		selectButton.setActionCommand("setSelectTool");
		// ButtonGroup.add clears a button that is already selected if the group already has a
		// selection. Select is added first, so it stays selected and pen, selected just below,
		// ends up cleared.
		selectButton.setSelected(true);
		toolBarV.add(selectButton);

		URL penIconUrl = cl.getResource("images/pen-icon.png");
		ImageIcon penIcon = new ImageIcon(penIconUrl);
		penButton = new JToggleButton(penIcon);
		penButton.setToolTipText("Free Draw");
		penButton.addActionListener(this);
		penButton.setActionCommand("setPenTool");
		penButton.setSelected(true);
		toolBarV.add(penButton);

		URL lineIconUrl = cl.getResource("images/line-icon.png");
		ImageIcon lineIcon = new ImageIcon(lineIconUrl);
		lineButton = new JToggleButton(lineIcon);
		lineButton.addActionListener(this);
		lineButton.setToolTipText("Line");
		lineButton.setActionCommand("setLineTool");
		toolBarV.add(lineButton);

		URL rectIconUrl = cl.getResource("images/rect-icon.png");
		ImageIcon rectIcon = new ImageIcon(rectIconUrl);
		rectButton = new JToggleButton(rectIcon);
		rectButton.addActionListener(this);
		rectButton.setToolTipText("Rectangle");
		rectButton.setActionCommand("setRectTool");
		toolBarV.add(rectButton);

		URL circleIconUrl = cl.getResource("images/circle-icon.png");
		ImageIcon circleIcon = new ImageIcon(circleIconUrl);
		circleButton = new JToggleButton(circleIcon);
		circleButton.setToolTipText("Oval");
		circleButton.addActionListener(this);
		circleButton.setActionCommand("setCircleTool");
		// The circle button also reports mouse events to this frame. mousePressed only reacts to a
		// plain right press.
		circleButton.addMouseListener(this);
		toolBarV.add(circleButton);

		URL fillIconUrl = cl.getResource("images/fill-icon.png");
		ImageIcon fillIcon = new ImageIcon(fillIconUrl);
		fillButton = new JToggleButton(fillIcon);
		fillButton.addActionListener(this);
		fillButton.setToolTipText("Fill");
		fillButton.setActionCommand("setFillTool");
		toolBarV.add(fillButton);

		URL textIconUrl = cl.getResource("images/text-icon.png");
		ImageIcon textIcon = new ImageIcon(textIconUrl);
		textButton = new JToggleButton(textIcon);
		textButton.setToolTipText("Text");
		// Like the grid button, the text tool is driven only by mouse presses and has no action
		// command. It therefore becomes active on press rather than on click.
		textButton.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent mevent) {
				if (mevent.getModifiers() == InputEvent.BUTTON1_MASK) {
					// Plain left press: switch to the text tool, use a crosshair cursor and clear
					// any selection, the same steps as the other tool commands.
					screen.tool = "text";
					screen.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
					screen.noneSelect();
				} else if (mevent.getModifiers() == InputEvent.BUTTON3_MASK) {
					// Plain right press: edit the text and font through a modal dialog seeded with
					// the screen's current values.
					textDialog dlg = new textDialog(screen.myText, screen.myFont);
					dlg.setModal(true);
					dlg.setLocation(100, 100);
					dlg.setResizable(false);
					dlg.pack();
					dlg.setVisible(true);
					if (dlg.getResult() == "OK") {
						screen.myText = dlg.getText();
						Font font = dlg.getFont();
						// A null font from the dialog keeps the previous font, while the text is
						// always replaced on OK.
						if (font != null)
							screen.myFont = font;
					}
				}
			}

			public void mouseReleased(MouseEvent evt) {
			}
		});
		toolBarV.add(textButton);

		// Only one tool can be active at a time
		ButtonGroup group = new ButtonGroup();
		group.add(selectButton);
		group.add(penButton);
		group.add(lineButton);
		group.add(circleButton);
		group.add(rectButton);
		group.add(fillButton);
		group.add(textButton);

		// The horizontal toolbar goes at the top, the tool column on the left and the status bar
		// at the bottom. The scroll pane added last fills the center.
		add(toolBarH, BorderLayout.PAGE_START);
		add(toolBarV, BorderLayout.WEST);
		add(statusBar, BorderLayout.SOUTH);

		// The screen scrolls, so zooming only has to change its preferred size.
		JScrollPane p = new JScrollPane(screen);
		screen.statusBar = statusBar;

		// Sets the initial viewport size, independent of image size or zoom.
		p.setPreferredSize(new Dimension(720, 480));
		add(p);
	}

	/** Reakcje na menu */

	public void actionPerformed(ActionEvent ae) {
		String command;
		// Each branch compares the command with equals, so only exact command strings match. An
		// unknown command falls through without any effect.
		command = ae.getActionCommand();
		if (command.equals("New")) {
			// Seeds the dialog with the current canvas size. On OK it stores the new size on the
			// screen, resets the name to "New", updates the title and then calls New() to rebuild
			// the image.
			newDialog newDlg = new newDialog(screen.Width, screen.Height);
			newDlg.setModal(true);
			newDlg.setLocation(100, 100);
			newDlg.setResizable(false);
			newDlg.pack();
			newDlg.setVisible(true);
			if (newDlg.GetResult() == "OK") {
				int w = newDlg.getLcdScreenWidth();
				int h = newDlg.getLcdScreenHeight();
				screen.Width = w;
				screen.Height = h;
				screen.fileName = "New";
				this.setTitle(screen.fileName + " - " + "Micro LCD");
				screen.New();
				screen.repaint();
			}
		} else if (command.equals("Open")) {
			// Opens in the screen's last directory and uses an image filter, a thumbnail preview
			// accessory and custom file icons.
			JFileChooser chooser = new JFileChooser(screen.directoryName);
			chooser.addChoosableFileFilter(new ImageFilter());
			chooser.setAccessory(new ImagePreview(chooser));
			chooser.setFileView(new ImageFileView());
			int returnVal = chooser.showOpenDialog(this);

			if (returnVal == JFileChooser.APPROVE_OPTION) {
				File file = chooser.getSelectedFile();
				screen.openImage(file);
				// The file is opened before the name fields are updated. fileName keeps the path
				// as chosen, while directoryName keeps the absolute path, which later choosers
				// open at.
				screen.fileName = file.getPath();
				screen.directoryName = file.getAbsolutePath();
				this.setTitle(screen.fileName + " - " + "Micro LCD");
				screen.repaint();
			}
		} else if (command.equals("Export")) {

			// Two modal steps. The export dialog picks a model number, then a save chooser picks
			// the target path. Both must be approved before toHexFile runs.
			exportDialog exportDlg = new exportDialog();
			exportDlg.setModal(true);
			exportDlg.setLocation(100, 100);
			exportDlg.setResizable(false);
			exportDlg.pack();
			exportDlg.setVisible(true);
			if (exportDlg.GetResult() == "OK") {

				JFileChooser chooser = new JFileChooser(screen.exportDirectoryName);
				int returnVal = chooser.showSaveDialog(this);

				if (returnVal == JFileChooser.APPROVE_OPTION) {

					int model = exportDlg.GetModel();
					File file = chooser.getSelectedFile();
					screen.toHexFile(file.getPath(), model);
					// Export keeps its own remembered path, separate from the one used for open
					// and save.
					screen.exportDirectoryName = file.getAbsolutePath();
				}
			}

		} else if (command.equals("Save")) {
			// A named image is saved to its current path without any dialog. An image still named
			// "New" gets the same chooser flow as Save As.
			if (screen.fileName != "New") {
				File file = new File(screen.fileName);
				screen.saveImage(file);
			} else {
				JFileChooser chooser = new JFileChooser(screen.directoryName);
				chooser.setAccessory(new ImagePreview(chooser));

				int returnVal = chooser.showSaveDialog(this);
				if (returnVal == JFileChooser.APPROVE_OPTION) {
					File file = chooser.getSelectedFile();
					screen.saveImage(file);
					screen.fileName = file.getPath();
					screen.directoryName = file.getAbsolutePath();
					this.setTitle(screen.fileName + " - " + "Micro LCD");
				}
			}
		} else if (command.equals("SaveAs")) {
			JFileChooser chooser = new JFileChooser(screen.directoryName);
			chooser.setAccessory(new ImagePreview(chooser));
			int returnVal = chooser.showSaveDialog(this);

			if (returnVal == JFileChooser.APPROVE_OPTION) {
				File file = chooser.getSelectedFile();
				screen.saveImage(file);
				screen.fileName = file.getPath();
				screen.directoryName = file.getAbsolutePath();
				this.setTitle(screen.fileName + " - " + "Micro LCD");
			}
		} else if (command.equals("penSizeChange")) {
			// The selected item is one of the Integer values 1 to 5 placed in the combo box.
			screen.penSize = (Integer) penSizeComboBox.getSelectedItem();
		} else if (command.equals("Quit")) {
			exit();
		} else if (command.equals("About")) {
			aboutDialog aboutDlg = new aboutDialog();
			aboutDlg.setModal(true);
			aboutDlg.setLocation(100, 100);
			aboutDlg.setResizable(false);
			aboutDlg.pack();
			aboutDlg.setVisible(true);
		} else if (command.equals("Copy")) {
			screen.copyImage();

		} else if (command.equals("Paste")) {
			// Paste reports -1 when nothing is pasted. In that case no undo snapshot is taken.
			if ((screen.pasteImage()) != -1) {
				screen.undoCopy();
			}
		} else if (command.equals("Negative")) {
			// After each in-place edit, undoCopy records the new state so that undo can step back
			// to it.
			screen.negative();
			screen.undoCopy();
		} else if (command.equals("Clear")) {
			screen.Clear();
			screen.undoCopy();
		} else if (command.equals("Undo")) {
			// Undo and redo only move through the stored states and redraw. They take no new
			// snapshot.
			screen.undoBack();
			screen.repaint();
		} else if (command.equals("Redo")) {
			screen.redoBack();
			screen.repaint();
		} else if (command.equals("RShift")) {
			screen.RShift();
			screen.undoCopy();
		} else if (command.equals("LShift")) {
			screen.LShift();
			screen.undoCopy();
		} else if (command.equals("shiftUp")) {
			screen.shiftUp();
			screen.undoCopy();
		} else if (command.equals("shiftDown")) {
			screen.shiftDown();
			screen.undoCopy();
		} else if (command.equals("VerticalFlip")) {
			screen.vFlip();
			screen.undoCopy();

		} else if (command.equals("HorizontalFlip")) {
			screen.hFlip();
			screen.undoCopy();
		} else if (command.equals("zoomIn")) {
			// Zoom is kept between 1 and 20. The preferred size adds 40 pixels of margin to the
			// scaled image. For a 128x64 image at zoom 3, that gives 128*3+40 = 424 by 64*3+40 =
			// 232.
			if (screen.zoom < 20) {
				screen.zoom++;
				screen.setPreferredSize(new Dimension(screen.Width * screen.zoom + 40, screen.Height * screen.zoom + 40));
				// revalidate lets the scroll pane pick up the new preferred size. Without it the
				// scroll bars would not match the zoom.
				screen.revalidate();
				screen.repaint();
			}
		} else if (command.equals("zoomOut")) {
			if (screen.zoom > 1) {
				screen.zoom--;
				screen.setPreferredSize(new Dimension(screen.Width * screen.zoom + 40, screen.Height * screen.zoom + 40));
				screen.revalidate();
				screen.repaint();
			}
		} else if (command.equals("zoomGridChange")) {
			screen.zoomGridSwitch();
			screen.repaint();
		} else if (command.equals("setSelectTool")) {
			// Every tool command sets the tool name, shows a crosshair cursor and clears the
			// current selection.
			screen.tool = "select";
			screen.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
			screen.noneSelect();
		} else if (command.equals("setPenTool")) {
			screen.tool = "pen";
			screen.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
			screen.noneSelect();
		} else if (command.equals("setLineTool")) {
			screen.tool = "line";
			screen.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
			screen.noneSelect();
		} else if (command.equals("setRectTool")) {
			screen.tool = "rect";
			screen.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
			screen.noneSelect();
		} else if (command.equals("setCircleTool")) {
			screen.tool = "circle";
			screen.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
			screen.noneSelect();
		} else if (command.equals("setFillTool")) {
			screen.tool = "fill";
			screen.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
			screen.noneSelect();
		} else if (command.equals("scaleCanvas")) {
			// Scale and resize share the same pattern: a modal dialog seeded with the current
			// size, then the screen change and an undo snapshot, but only on OK.
			scaleCanvasDialog scaleDlg = new scaleCanvasDialog(screen.Width, screen.Height);
			scaleDlg.setModal(true);
			scaleDlg.setLocation(100, 100);
			scaleDlg.setResizable(false);
			scaleDlg.pack();
			scaleDlg.setVisible(true);
			if (scaleDlg.GetResult() == "OK") {
				int newWidth = scaleDlg.GetNewWidth();
				int newHeight = scaleDlg.GetNewHeight();
				screen.scaleCanvas(newWidth, newHeight);
				screen.undoCopy();
			}
		} else if (command.equals("resizeCanvas")) {
			resizeCanvasDialog resizeDlg = new resizeCanvasDialog(screen.Width, screen.Height);
			resizeDlg.setModal(true);
			resizeDlg.setLocation(100, 100);
			resizeDlg.setResizable(false);
			resizeDlg.pack();
			resizeDlg.setVisible(true);
			if (resizeDlg.GetResult() == "OK") {
				int newWidth = resizeDlg.GetNewWidth();
				int newHeight = resizeDlg.GetNewHeight();
				screen.resizeCanvas(newWidth, newHeight);
				screen.undoCopy();
			}
		} else if (command.equals("convert1")) {
			convert1Dialog convertDlg = new convert1Dialog();
			convertDlg.setModal(true);
			convertDlg.setLocation(100, 100);
			convertDlg.setResizable(false);
			convertDlg.pack();
			convertDlg.setVisible(true);
			if (convertDlg.GetResult() == "OK") {

				// The threshold from the dialog is handed to convert2BandW, which turns the image
				// into black and white.
				int threshold = convertDlg.GetThreshold();
				screen.convert2BandW(threshold);
				screen.undoCopy();
			}

		} else if (command.equals("Crop")) {
			// Cropping needs a selection with nonzero width and height. A zero-size selection
			// shows a message instead.
			if (screen.selX2 - screen.selX1 != 0 && screen.selY2 - screen.selY1 != 0) {
				int r = screen.Crop();
				// Crop returns 0 on success, and only then is a snapshot recorded.
				if (r == 0) {
					screen.undoCopy();
				}
			} else {
				JOptionPane.showMessageDialog(null, "First select an area of an image");
			}

		}
	}

	public void mousePressed(MouseEvent mevent) {
		// Reacts only to a plain right-button press on the circle tool button, by printing a
		// message to standard output.
		if (mevent.getModifiers() == InputEvent.BUTTON3_MASK) {
			System.out.println("Prawe ko\u0142o");
		}
	}

	/**
	 * The remaining MouseListener methods are empty but required by the interface.
	 */
	public void mouseReleased(MouseEvent evt) {
	}

	public void mouseClicked(MouseEvent evt) {
	}

	public void mouseEntered(MouseEvent evt) {
	}

	public void mouseExited(MouseEvent evt) {
	}

	/**
	 * Closing the window takes the same confirmation path as the Quit command.
	 */
	public void windowClosing(WindowEvent e) {
		exit();
	}

	/**
	 * The other WindowListener callbacks are empty; only closing is handled.
	 */
	public void windowClosed(WindowEvent e) {
	}

	public void windowOpened(WindowEvent e) {
	}

	public void windowIconified(WindowEvent e) {
	}

	public void windowDeiconified(WindowEvent e) {
	}

	public void windowActivated(WindowEvent e) {
	}

	public void windowDeactivated(WindowEvent e) {
	}

	// Quit
	public void exit() {
		// The confirmation dialog has no parent, so it is centered on the screen rather than on
		// the frame.
		int reply = JOptionPane.showConfirmDialog(null,
			"Are you sure you want to quit?", "Confirm Quit",
			JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
		// Only an explicit Yes ends the JVM. No, or closing the dialog, returns to the editor.
		if (reply == JOptionPane.YES_OPTION)
			System.exit(0);
	}
}
