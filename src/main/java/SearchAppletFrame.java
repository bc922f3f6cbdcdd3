/*
 * Search window for SearchApplet, handling events in the AWT 1.0 handleEvent style. Buttons are
 * told apart by comparing their label text to the applet's message strings. Entered text is split
 * on '+' into terms, which go with the command and the checkbox state to SearchApplet.search. A
 * chosen result row is passed by index to displayDocument, and closing or cancelling stops any
 * running search.
 */
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.WindowEvent;
import java.util.Vector;

public class SearchAppletFrame extends Frame
{
	
	/**
	 * Owner that supplies message strings and receives search, stop and display requests.
	 */
	SearchApplet	searchApplet;
	TextField	entryField;
	List	foundList;
	TextField	status;
	Checkbox	caseSensitiveCheckbox;
	/**
	 * Initial checkbox state, taken from the applet's case_sensitive parameter.
	 */
	boolean	caseSensitiveDefault;
	/**
	 * The line feed key code that AWT 1.0 key events deliver for Enter.
	 */
	static final int	RETURN_KEY	= Event.ENTER;
	
	public SearchAppletFrame(String frameTitle, SearchApplet searchApplet,
		boolean caseSensitiveDefault)
	{
		super(frameTitle);
		this.searchApplet = searchApplet;
		this.caseSensitiveDefault = caseSensitiveDefault;
		makeGUI();
	}
	
	public void setFoundStatus(String s)
	{
		this.status.setText(s);
	}
	
	/**
	 * The Frame's default BorderLayout holds three areas. North is a four-row grid: label, entry
	 * field, a checkbox-and-button row, and another label. Center is the result list. South is a
	 * two-row grid holding the read-only status field and the Cancel and Display buttons. pack()
	 * sizes the window to fit them.
	 */
	void makeGUI()
	{
		this.entryField = new TextField(40);
		Button listBut = new Button(this.searchApplet.getMessage("searchappleframe.list_topics.button")); // "List Topics"
		Button cancelBut = new Button(this.searchApplet.getMessage("searchappletframe.cancel.button")); // "Cancel"
		Button displayBut = new Button(this.searchApplet.getMessage("searchappletframe.display.button")); // "Display"
		
		// Fifteen visible rows with single selection, so at most one row is selected.
		this.foundList = new List(15, false);
		this.caseSensitiveCheckbox = new Checkbox(this.searchApplet.getMessage("searchappletframe.case_sensitive.checkbox")); // "Case Sensitive"
		this.caseSensitiveCheckbox.setState(this.caseSensitiveDefault);
		this.status = new TextField(40);
		
		// **************************************************************
		// North Panel
		// **************************************************************
		Panel topPanel = new Panel();
		topPanel.setLayout(new GridLayout(4, 1));
		topPanel.add(new Label(this.searchApplet.getMessage("searchappletframe.type_in_the_keyword_to_find.label")));
		
		topPanel.add(this.entryField);
		
		Panel searchAndListPanel = new Panel();
		searchAndListPanel.setLayout(new GridLayout(1, 2));
		Panel caseSensitivePanel = new Panel();
		caseSensitivePanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		caseSensitivePanel.add(this.caseSensitiveCheckbox);
		Panel buttonPanel = new Panel();
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(listBut);
		searchAndListPanel.add(caseSensitivePanel);
		searchAndListPanel.add(buttonPanel);
		topPanel.add(searchAndListPanel);
		
		topPanel.add(new Label(this.searchApplet.getMessage("searchappletframe.select_topic_to_display.label")));
		this.add("North", topPanel);
		
		// *****************************************************************
		// Center and South Panels
		// *****************************************************************
		
		this.add("Center", this.foundList);
		this.foundList.setBackground(Color.white);
		Panel bottomPanel = new Panel();
		bottomPanel.setLayout(new GridLayout(2, 1));
		bottomPanel.add(this.status);
		Panel findAreaPanel = new Panel();
		findAreaPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		
		findAreaPanel.add(cancelBut);
		findAreaPanel.add(displayBut);
		bottomPanel.add(findAreaPanel);
		this.add("South", bottomPanel);
		this.status.setBackground(Color.lightGray);
		this.status.setEditable(false);
		this.setBackground(Color.lightGray);
		pack();
	}
	
	public void addFoundItem(String item)
	{
		this.foundList.addItem(item);
	}
	
	public int getFoundItemListCount()
	{
		return this.foundList.countItems();
	}
	
	/**
	 * Replaces all rows with items, in order.
	 */
	public void updateList(String[] items)
	{
		clearList();
		for (int i = 0; i < items.length; i++)
		{
			this.foundList.addItem(items[i]);
		}
	}
	
	public void clearList()
	{
		this.foundList.clear();
	}
	
	public String getCommand()
	{
		// Lowercases the text when the checkbox is off, so case-insensitive searches get lowercase
		// terms; returns "" for an empty field.
		if (!this.entryField.getText().equals(""))
		{
			if (!this.caseSensitiveCheckbox.getState())
			{
				return this.entryField.getText().toLowerCase();
			}
			else
				return this.entryField.getText();
		}
		else
			return "";
	}
	
	/**
	 * Splits the command on '+' and trims each term. For example, "cat + dog+" gives cat and dog,
	 * because nothing follows the last '+'. Adjacent pluses give an empty term, so "a++b" gives a,
	 * "" and b. Returns null for empty input, and callers then skip the search.
	 */
	String[] parseInput()
	{
		String s = getCommand();
		Vector vector = new Vector();
		int position = 0, i = 0;
		if (!s.equals(""))
		{
			if (s.indexOf("+") != -1)
			{
				for (i = 0; i < s.length(); ++i)
				{
					if (s.charAt(i) == '+')
					{
						vector.addElement(s.substring(position,
							i)
							.trim());
						position = i + 1;
					}
				}
				// True only when text follows the last '+'.
				if (position < i)
					vector.addElement(s.substring(position,
						i)
						.trim());
			}
			else
			{
				vector.addElement(s);
			}
		}
		if (vector.size() > 0)
		{
			String[] terms = new String[vector.size()];
			for (int j = 0; j < vector.size(); j++)
			{
				terms[j] = ((String) vector.elementAt(j)).trim();
			}
			return terms;
		}
		else
			return null;
	}
	
	/**
	 * Once the entry field has had focus, the input method's window listener keeps AWT from sending
	 * WINDOW_DESTROY to handleEvent, so a close request is handed on to it here.
	 */
	protected void processWindowEvent(WindowEvent e)
	{
		if (e.getID() == WindowEvent.WINDOW_CLOSING)
			handleEvent(new Event(this, Event.WINDOW_DESTROY, null));
		super.processWindowEvent(e);
	}
	
	public boolean handleEvent(Event evt)
	{
		switch (evt.id)
		{
			// Closing the window stops any running search before hiding the frame, the same as
			// Cancel.
			case Event.WINDOW_DESTROY:
				if (this.searchApplet.searchInProgress())
					this.searchApplet.stopSearch();
				setVisible(false);
				return true;
			case Event.ACTION_EVENT:
				if (evt.target instanceof Button)
				{
					String label = (String) evt.arg;
					// Labels are tested in this order, so if two buttons share a label in some
					// locale, the first branch wins.
					if (label.equals(this.searchApplet.getMessage("searchappletframe.cancel.button"))) // "Cancel"
					{
						if (this.searchApplet.searchInProgress())
							this.searchApplet.stopSearch();
						setVisible(false);
						return true;
					}
					if (label.equals(this.searchApplet.getMessage("searchappleframe.list_topics.button"))) // "List Topics"
					{
						String[] terms = parseInput();
						if (terms != null)
						{
							boolean state = this.caseSensitiveCheckbox
								.getState();
							this.searchApplet.search(terms, getCommand(), state);
						}
						return true;
					}
					if (label.equals(this.searchApplet.getMessage("searchappletframe.display.button")))
					{
						if (this.foundList
							.getSelectedIndex() != -1)
						{
							this.searchApplet.displayDocument(this.foundList
								.getSelectedIndex());
						}
						return true;
					}
					
					return false;
				}
				else if (evt.target instanceof Checkbox)
				{
					return true;
				}
				
				// An AWT List fires an action event when a row is double-clicked, which displays
				// that row at once.
				if (evt.target.equals(this.foundList))
				{
					this.searchApplet.displayDocument(this.foundList.getSelectedIndex());
					break;
				}
			// Action events from other targets fall through into this case, which acts only when
			// evt.key is RETURN_KEY.
			case Event.KEY_PRESS:
			{
				// Enter in the entry field starts a search. Unlike List Topics, it passes the
				// field's raw text as the command, not getCommand's lowercased form. Enter on any
				// other component is still consumed.
				if (evt.key == RETURN_KEY)	// Return key
				{
					if (evt.target.equals(this.entryField))
					{
						String[] terms;
						if ((terms = parseInput()) != null)
						{
							this.searchApplet.search(terms,
								this.entryField.getText(),
								this.caseSensitiveCheckbox
									.getState());
						}
					}
					return true;
				}
				break;
			}
			
			default:
				return false;
		}
		return false;
	}
}
