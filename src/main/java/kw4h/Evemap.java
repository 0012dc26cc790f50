/*
 * Builds the application window: a left panel of Swing controls beside an OpenGL canvas whose
 * Renderer draws the map and handles mouse, key and wheel input. Each control gets a BtnListener
 * with a fixed action string. That listener turns events into Renderer calls: display toggles,
 * system search, and changes to the Renderer's travelSystems list followed by a route
 * recalculation. The constructor builds the controls, then the canvas, shows the frame, and only
 * then starts an Animator that redraws the canvas continuously.
 */
package kw4h;

import com.sun.opengl.util.Animator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Iterator;
import java.util.Vector;

import javax.media.opengl.GLCanvas;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.border.EtchedBorder;

public class Evemap {
	public GLCanvas canvas;
	public JFrame frame;
	/**
	 * Created in setupCanvas and used by every BtnListener action, which reaches the database
	 * through getDBReader.
	 */
	private Renderer renderer;
	
	private JPanel leftPanel;
	
	private JPanel viewPanel;
	private JButton flatButton;
	private JButton outlineButton;
	private JButton systemButton;
	private JButton tacticalButton;
	private JButton secstatButton;

	private JPanel routePanel;
	private JLabel wpLabel;
	private JComboBox wpBox;
	private JList wpList;
	private JButton wpAddButton;
	private JButton wpRemoveButton;
	private ButtonGroup avoidGroup;
	private JRadioButton avoidLowRadio;
	private JRadioButton avoidHighRadio;
	private JRadioButton avoidNoRadio;
	
	private JPanel searchPanel;
	private JComboBox searchBox;
	private JButton searchButton;
	
	public static void main(String[] args) {
		new Evemap();
	}

	public Evemap() {
		// Look-and-feel failures are ignored, leaving Swing's default look.
		try {
			UIManager.setLookAndFeel(UIManager
					.getSystemLookAndFeelClassName());
		} catch (ClassNotFoundException e) {
		} catch (InstantiationException e) {
		} catch (IllegalAccessException e) {
		} catch (UnsupportedLookAndFeelException e) {
		}
		
		frame = new JFrame("EvE Map - v0.4");
		frame.setSize(1024, 768);
		frame.setBackground(Color.black);
		frame.setLocation(100, 100);
		frame.setLayout(new BorderLayout());

		setupInterface(frame.getContentPane());
		// The canvas is added with no constraint, so BorderLayout puts it in the center, beside
		// the left panel.
		setupCanvas(frame.getContentPane());

		frame.setVisible(true);

		final Animator animator = new Animator(canvas);
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				// Stopping runs on a new thread so the window event is not held while the animator
				// shuts down, and System.exit then ends the program.
				new Thread(new Runnable() {
					public void run() {
						animator.stop();
						System.exit(0);
					}
				}).start();
			}
		});

		try {
			Thread.sleep(100);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		animator.setRunAsFastAsPossible(true);
		animator.start();
	}

	private void setupInterface(Container container) {
		// window settings
		leftPanel = new JPanel();
		leftPanel.setPreferredSize(new Dimension(180, container.getHeight()));
		// BEFORE_LINE_BEGINS puts the panel on the left for left-to-right text.
		container.add(leftPanel, BorderLayout.BEFORE_LINE_BEGINS);

		// view box
		viewPanel = new JPanel();
		viewPanel.setPreferredSize(new Dimension(170, 160));
		viewPanel.setBorder(BorderFactory.createTitledBorder("View"));
		leftPanel.add(viewPanel);

		flatButton = new JButton("Flatten map");
		flatButton.setPreferredSize(new Dimension(110, 20));
		flatButton.addActionListener(new BtnListener("flatten"));

		outlineButton = new JButton("Toggle outlines");
		outlineButton.setPreferredSize(new Dimension(110, 20));
		outlineButton.addActionListener(new BtnListener("outline"));

		systemButton = new JButton("System names");
		systemButton.setPreferredSize(new Dimension(110, 20));
		systemButton.addActionListener(new BtnListener("system"));

		tacticalButton = new JButton("Tactical view");
		tacticalButton.setPreferredSize(new Dimension(110, 20));
		tacticalButton.addActionListener(new BtnListener("tactical"));
		// Starts disabled, so the "tactical" action cannot fire from this button.
		tacticalButton.setEnabled(false);
		
		secstatButton = new JButton("Security status");
		secstatButton.setPreferredSize(new Dimension(110, 20));
		secstatButton.addActionListener(new BtnListener("showsecstat"));
		
		viewPanel.add(flatButton);
		viewPanel.add(outlineButton);
		viewPanel.add(systemButton);
		viewPanel.add(tacticalButton);
		viewPanel.add(secstatButton);
		// waypoint box
		routePanel = new JPanel();
		routePanel.setPreferredSize(new Dimension(170, 250));
		routePanel.setBorder(BorderFactory.createTitledBorder("Plan route"));
		leftPanel.add(routePanel);

		wpLabel = new JLabel("Waypoint:");
		wpLabel.setPreferredSize(new Dimension(150, 18));

		wpBox = new JComboBox();
		wpBox.setPreferredSize(new Dimension(80, 20));
		wpBox.setEditable(true);
		// Editable, so pressing Enter after typing fires a "comboBoxEdited" action, handled under
		// "combobox".
		wpBox.addActionListener(new BtnListener("combobox"));

		wpList = new JList();
		wpList.setPreferredSize(new Dimension(80, 100));
		wpList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		wpList.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));

		// avoidHighRadio, labelled "Prefer lowsec", gives avoidance 2 in BtnListener;
		// avoidLowRadio, labelled "Prefer highsec", gives 1.
		avoidHighRadio = new JRadioButton("Prefer lowsec");
		avoidHighRadio.setPreferredSize(new Dimension(150, 16));
		avoidHighRadio.addActionListener(new BtnListener("radiobtn"));

		avoidLowRadio = new JRadioButton("Prefer highsec");
		avoidLowRadio.setPreferredSize(new Dimension(150, 16));
		avoidLowRadio.addActionListener(new BtnListener("radiobtn"));

		avoidNoRadio = new JRadioButton("Don't avoid");
		avoidNoRadio.setPreferredSize(new Dimension(150, 16));
		avoidNoRadio.setSelected(true);
		avoidNoRadio.addActionListener(new BtnListener("radiobtn"));

		wpAddButton = new JButton("Add");
		wpAddButton.setPreferredSize(new Dimension(60, 20));
		wpAddButton.addActionListener(new BtnListener("addwp"));

		wpRemoveButton = new JButton("Del");
		wpRemoveButton.setPreferredSize(new Dimension(60, 20));
		wpRemoveButton.addActionListener(new BtnListener("remwp"));
		
		// The group makes the three choices exclusive, and avoidNoRadio is preselected, so
		// avoidance starts at 0.
		avoidGroup = new ButtonGroup();
		avoidGroup.add(avoidNoRadio);
		avoidGroup.add(avoidLowRadio);
		avoidGroup.add(avoidHighRadio);
		
		routePanel.add(wpLabel);
		routePanel.add(wpBox);
		routePanel.add(wpAddButton);
		routePanel.add(wpList);
		routePanel.add(wpRemoveButton);
		routePanel.add(avoidNoRadio);
		routePanel.add(avoidLowRadio);
		routePanel.add(avoidHighRadio);
		
		// find box
		searchPanel = new JPanel();
		searchPanel.setPreferredSize(new Dimension(170, 60));
		searchPanel.setBorder(BorderFactory.createTitledBorder("Find a system"));
		leftPanel.add(searchPanel);
		
		searchBox = new JComboBox();
		searchBox.setPreferredSize(new Dimension(80, 20));
		searchBox.setEditable(true);
		// Shares the "combobox" action with wpBox; the handler tells them apart by event source,
		// and only wpBox adds a waypoint.
		searchBox.addActionListener(new BtnListener("combobox"));
		
		searchButton = new JButton("Find");
		searchButton.setPreferredSize(new Dimension(60, 20));
		searchButton.addActionListener(new BtnListener("searchsystem"));
		
		searchPanel.add(searchBox);
		searchPanel.add(searchButton);
	}

	private void setupCanvas(Container container) {
		canvas = new GLCanvas();
		container.add(canvas);

		// Renderer receives the frame size before the frame is shown.
		renderer = new Renderer(frame.getWidth(), frame.getHeight());
		canvas.addGLEventListener(renderer);

		canvas.addMouseListener(renderer);
		canvas.addMouseMotionListener(renderer);
		canvas.addKeyListener(renderer);
		canvas.addMouseWheelListener(renderer);
	}

	/**
	 * One listener class for all controls, branching on the action string set at construction; an
	 * unknown string does nothing.
	 */
	private class BtnListener implements ActionListener {
		private String action;

		public BtnListener(String action) {
			this.action = action;
		}

		public void actionPerformed(ActionEvent e) {
			if (action.equals("flatten"))
				renderer.toggleFlat();
			else if (action.equals("outline"))
				renderer.toggleOutline();
			else if (action.equals("system"))
				renderer.toggleSystem();
			else if (action.equals("tactical"))
				renderer.toggleTactical();
			else if (action.equals("combobox")) {
				// Acts only on the edit event, not the "comboBoxChanged" events the box fires when
				// its items change, such as from removeAllItems below.
				if (e.getActionCommand().equals("comboBoxEdited")) {
					JComboBox source = (JComboBox) e.getSource();
					String input = (String) source.getSelectedItem();
					source.removeAllItems();
					// Under two characters, the text is put back alone with no lookup. Otherwise
					// typing "ab" with matches "Aba" and "Abc" leaves "ab", "Aba", "Abc" and opens
					// the popup. A single match in wpBox that is not yet a waypoint is added at
					// once, and no match leaves the box empty.
					if (input.length() >= 2) {
						Vector found = renderer.getDBReader().findSolarSystem(
								input);
						if (found.size() > 1)
							source.addItem(input);

						Iterator i = found.iterator();
						while (i.hasNext())
							source.addItem(i.next());

						if (found.size() > 1)
							source.showPopup();
						else if (found.size() == 1 && source == wpBox
								&& renderer.travelSystems.contains(found.firstElement()) == false) {
							renderer.travelSystems.add(found.firstElement());

							wpList.setListData(renderer.travelSystems);
							// Uses KwCalc codes: 0 for none, 1 for "Prefer highsec" and 2 for
							// "Prefer lowsec"; each branch that recalculates repeats this mapping.
							int avoidance = 0;
							if (avoidLowRadio.isSelected())
								avoidance = 1;
							else if (avoidHighRadio.isSelected())
								avoidance = 2;
							renderer.calcWaypoints(avoidance);
						}

					} else {
						source.addItem(input);
					}
				}
			} else if (action.equals("searchsystem")) {
				// Passes the selected or typed text without checking that it exists, then empties
				// the box.
				String sys = (String) searchBox.getSelectedItem();
				renderer.findSystem(sys);
				searchBox.removeAllItems();
			} else if (action.equals("addwp")) {
				String sys = (String) wpBox.getSelectedItem();
				// Needs an exact, existing name not already listed; the box is emptied either way.
				if (sys != null && renderer.getDBReader().systemExists(sys)
						&& renderer.travelSystems.contains(sys) == false) {
					renderer.travelSystems.add(sys);
					wpList.setListData(renderer.travelSystems);
					int avoidance = 0;
					if (avoidLowRadio.isSelected())
						avoidance = 1;
					else if (avoidHighRadio.isSelected())
						avoidance = 2;
					renderer.calcWaypoints(avoidance);
				}
				wpBox.removeAllItems();
			} else if (action.equals("remwp")) {
				// With no selection the value is null, so no name is removed, but the route is
				// still recalculated.
				renderer.travelSystems.remove(wpList.getSelectedValue());
				wpList.setListData(renderer.travelSystems);
				int avoidance = 0;
				if (avoidLowRadio.isSelected())
					avoidance = 1;
				else if (avoidHighRadio.isSelected())
					avoidance = 2;
				renderer.calcWaypoints(avoidance);
			} else if (action.equals("showsecstat"))
				renderer.toggleSecStat();			
			else if (action.equals("radiobtn")) {
				// Changing the preference recalculates the current route at once.
				int avoidance = 0;
				if (avoidLowRadio.isSelected())
					avoidance = 1;
				else if (avoidHighRadio.isSelected())
					avoidance = 2;
				renderer.calcWaypoints(avoidance);
			}
		}
	}
}
