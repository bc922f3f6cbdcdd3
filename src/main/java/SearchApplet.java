/*
 * Runs an HTML keyword search from an applet. init reads the applet parameters and loads a list of
 * file names from a listing file under the code base. It then shows a launch button that opens a
 * SearchAppletFrame. Files are read through URLs, or through local File IO when the listing cannot
 * be read by URL; in that case the local base path is derived from the code base URL. The frame
 * calls search(), which gives the file list, two fresh result vectors and this applet to a new
 * Search object and starts it, and displayDocument opens a chosen result in a browser frame.
 */
import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Event;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import netscape.security.PrivilegeManager;

public class SearchApplet extends Applet
{
	
	/**
	 * Created on the first launch-button press or showSearch call and reused afterwards; closing
	 * it only hides it.
	 */
	SearchAppletFrame	searchFrame;
	/**
	 * Browser frame that displayDocument targets; the target_frame parameter overrides it.
	 */
	String	targetFrame	= "right_frame";
	String	base;	// Applet Root Directory
	/**
	 * Names read from the listing file, relative to base in URL mode or fileBase in File IO mode;
	 * null when the listing could not be read at all.
	 */
	String[]	searchFiles;
	/**
	 * Encoding from html_encoding; null leaves HTMLReader's no-argument constructor and
	 * InputStreamReader's default charset in use.
	 */
	String	encoding;
	/**
	 * Listing file, resolved against the same base as the documents; html_files_to_be_searched
	 * overrides it.
	 */
	String	filesToBeSearched	= "searchFiles.html";
	Vector	foundDocumentVector;	// Store FoundDocument objects that represent found
	
	// documents
	Vector	foundVector;	// Stores strings of found documents
	/**
	 * Loaded on first use by getMessage or getFormattedMessage; it stays null if no bundle can be
	 * found, and every message is then "".
	 */
	ResourceBundle	bundle;	// Resource Bundle Object
	boolean	parseTags	= true;	// Parameter indicating if HTML tags should be
	
	// parsed
	boolean	useFileIO	= false;	// Use File IO Classes instead of URL classes to
	
	// read files
	boolean	caseSensitiveDefault;
	boolean	displayBooleanSearchCount;
	boolean	debug;
	/**
	 * Set by search() before the Search object starts; stopSearch clears it.
	 */
	boolean	searchInProgress;	// boolean indicating if search is in progress
	/**
	 * Built on the first URL read and reused for every later document.
	 */
	HTMLReader	reader;
	Search	searcher;	// Search thread
	
	/**
	 * Copy of encoding taken in initSearchFileList; getFile uses this copy, while loadDocument's
	 * URL path uses encoding.
	 */
	String	targetEncoding;
	/**
	 * Set from applet_directory, or derived from base by convertURLToLocal when the File IO
	 * fallback is taken; getFile puts it before every file name.
	 */
	String	fileBase;	// Base directory of files (Used for File IO)
	String	searchDirectory	= "";
	
	int	currentHtmlLength;	// Store number of characters of current HTML file
	
	/**
	 * Loads the file list by URL first. If that yields null or no names, it switches useFileIO on
	 * and reloads the list from the local path. loadParameters must run before base is built,
	 * because base appends searchDirectory.
	 */
	private void initSearchFileList()
	{
		this.setLayout(new BorderLayout());
		this.loadParameters();	// Load parameters
		this.targetEncoding = encoding;
		this.base = getCodeBase() + this.searchDirectory;	// Path to root of
		// applet and
		// HTML files.
		
		this.loadSearchFilesList();	// Load files into String array
		// getFileNames returns null when the URL read fails, and an empty array when the listing
		// holds no names.
		if (this.searchFiles == null || this.searchFiles.length == 0)
		{
			if (this.debug)
			{
				System.out
					.println("Unable to load files to search list using URL");
				System.out
					.println(this.base + this.filesToBeSearched);
				System.out.println("Orginal URL = "
					+ this.currentHtmlLength);
				try
				{
					URL test = new URL(this.base
						+ this.filesToBeSearched);
					URLConnection c = test.openConnection();
					System.out.println("URL length="
						+ c.getContentLength());
				}
				catch (Exception e)
				{
				}
			}
			// Once set, useFileIO makes every later loadDocument call read local files, not just
			// the listing.
			try
			{
				// Fall back to reading files using File IO Classes.
				this.useFileIO = true;
				// An applet_directory parameter takes precedence; otherwise a code base such as
				// file:/C|/help/ becomes C:\help\.
				if (this.fileBase == null)
					this.fileBase = convertURLToLocal(this.base);
			}
			catch (Exception err)
			{
				System.out.println("Error gaining File Read access: "
					+ err);
			}
			catch (NoClassDefFoundError err)
			{
			}
			// In File IO mode a failed read gives "" rather than null, so a failure here leaves an
			// empty array.
			this.loadSearchFilesList();
		}
		if (this.debug)
		{
			System.out.println("html directory=" + this.fileBase);
			this.listFileNames();
		}
	}
	
	/**
	 * The layout must be set before the button is added, so that the button lands in the
	 * BorderLayout center.
	 */
	public void init()
	{
		this.initSearchFileList();
		this.setBackground(Color.white);
		// action() recognises this button by its label text, so both places must use the same
		// message key.
		this.add("Center", new Button(getMessage("searchapplet.launch.button")));
	}
	
	/**
	 * Parses s as hexadecimal, e.g. "20" gives 32 and "3A" gives 58; returns -1 when s is not
	 * valid hex.
	 */
	int convertToChar(String s)
	{
		int val = -1;
		try
		{
			val = Integer.parseInt(s, 16);
		}
		catch (Exception e)
		{
		}
		return val;
	}
	
	/**
	 * Percent-decodes a file URL into a local path. For file:/C|/My%20Docs/ the %20 becomes a
	 * space and the file: prefix is dropped, leaving /C|/My Docs/. Because index 2 holds '|', the
	 * leading slash is removed, the bar becomes a colon and slashes become backslashes, giving
	 * C:\My Docs\. Paths without '|' at index 2 keep their forward slashes.
	 */
	String convertURLToLocal(String s)
	{
		String str = "";
		try
		{
			for (int i = 0; i < s.length(); ++i)
			{
				if (s.charAt(i) != '%')
					str += s.charAt(i);
				else
				{
					// A '%' with fewer than two characters after it is dropped; a '%' followed by
					// non-hex digits is kept as a literal '%'.
					if (i + 2 < s.length())
					{
						int ch;
						if ((ch = convertToChar(s.substring(i + 1,
							i + 3))) != -1)
						{
							str += (char) ch;
							i += 2;
						}
						else
							str += s.charAt(i);
					}
				}
			}
			if (str.startsWith("file:") && str.length() >= 5)
			{
				str = str.substring(5, str.length());
			}
			// A result shorter than three characters makes charAt throw; the catch below then
			// returns the text decoded so far.
			if (str.charAt(2) == '|')
			{
				str = str.substring(1);
				str = str.charAt(0) + ":" + str.substring(2);
				str = str.replace('/', '\\');
				if (this.debug)
					System.out.println("->" + str);
			}
		}
		catch (Exception err)
		{
			System.out.println("Error resolving URL path: " + s);
		}
		return str;
	}
	
	/**
	 * Like convertURLToLocal, but decodes only %20, to a space, and drops the '%' of any other
	 * escape while keeping its two digits. For /C|/a/ the drive letter is dropped too, giving
	 * :\a\. A result shorter than three characters throws out of this method.
	 */
	String getMacPath(String line)
	{
		String s = "";
		for (int i = 0; i < line.length(); ++i)
		{
			if (line.charAt(i) != '%')
				s += line.charAt(i);
			else
			{
				if (i + 2 < line.length())
					if (line.charAt(i + 1) == '2' && line.charAt(i + 2) == '0')
					{
						s += " ";
						i += 2;
					}
			}
		}
		if (s.startsWith("file:") && s.length() >= 5)
		{
			s = s.substring(5, s.length());
		}
		if (s.charAt(2) == '|')
		{
			s = s.substring(1);
			s = ":" + s.substring(2);
			s = s.replace('/', '\\');
			if (this.debug)
				System.out.println("->" + s);
		}
		return s;
	}
	
	/**
	 * Get Message String Value from the Resource Bundle
	 */
	public String getMessage(String key)
	{
		// getBundle uses the default locale, e.g. SearchAppletProperties_ja under a Japanese
		// locale. getString throws MissingResourceException for an unknown key, and only a
		// getBundle failure is caught here, so callers must pass existing keys.
		if (this.bundle == null)	// Not loaded yet
		{
			try
			{
				this.bundle = ResourceBundle
					.getBundle("SearchAppletProperties");
			}
			catch (MissingResourceException m)
			{
				System.out
					.println("Could not load messages file: " + key);
			}
		}
		if (this.bundle == null)
			return "";
		String message = this.bundle.getString(key);
		if (message == null)
			return "";
		return message;
	}
	
	/**
	 * Gets Formatted error and status messages from the Reource Bundle
	 */
	public String getFormattedMessage(String key, String[] arguments)
	{
		// Same lazy load as getMessage, but a load failure is also shown in the browser status
		// bar.
		if (this.bundle == null)	// Not loaded yet
		{
			try
			{
				this.bundle = ResourceBundle
					.getBundle("SearchAppletProperties");
			}
			catch (MissingResourceException m)
			{
				this.showStatus("Unable to load resource files");
				System.out
					.println("Could not load messages file: " + key);
			}
		}
		if (this.bundle == null)
			return "";
		String formatString = this.bundle.getString(key);
		if (formatString != null)
		{
			// Fills the {n} placeholders from arguments by number. For example, "Searching {0} of
			// {1} documents" with {"3", "10"} gives "Searching 3 of 10 documents". Any formatting
			// error yields "".
			try { return MessageFormat.format(formatString, arguments);
			} catch (Exception e)
			{
				System.out
					.println("Error formatting message: " + key);
				return "";
			}
		} else return "";
		}
	
	/**
	 * Result strings of the latest search; null before the first search, and replaced by a new
	 * Vector at the start of each search.
	 */
	public Vector getFoundVector()
	{
		return foundVector;
	}
	
	/**
	 * Forwards to the current Search object, which exists only after search() has run once.
	 */
	public void addFoundItem(String document, String text, String title)
	{
		searcher.addFoundItem(document, text, title);
	}
	
	public void setSearchInProgress(boolean s)
	{
		this.searchInProgress = s;
	}
	
	public boolean searchInProgress()
	{
		return this.searchInProgress;
	}
	
	public void stopSearch()
	{
		// Does nothing when no search is running; otherwise it clears the frame's status and list
		// before stopping the Search object.
		if (this.searchInProgress)
		{
			this.searchFrame.setFoundStatus("");
			this.searchFrame.clearList();
			this.searcher.stopSearch();
			this.setSearchInProgress(false);	// Stop currently running search
		}
	}
	
	/**
	 * Loads Applet Parameter Settings
	 */
	void loadParameters()
	{
		// Every parameter is optional, and an absent one keeps the field's default. Booleans
		// compare case-insensitively: parse_tags stays true unless it is "false", while
		// case_sensitive, display_boolean_search_count and debug turn on only for "true".
		String s;
		if ((s = getParameter("search_directory")) != null)
		{
			this.searchDirectory = s;
			s = null;
		}
		if ((s = getParameter("html_encoding")) != null)
		{
			this.encoding = s;
			s = null;
		}
		if ((s = getParameter("html_files_to_be_searched")) != null)
		{
			this.filesToBeSearched = s;
			s = null;
		}
		if ((s = getParameter("target_frame")) != null)
		{
			this.targetFrame = s;
			s = null;
		}
		if ((s = getParameter("parse_tags")) != null)
		{
			if (s.toLowerCase().equals("false"))
				this.parseTags = false;
			else
				this.parseTags = true;
			s = null;
		}
		if ((s = getParameter("case_sensitive")) != null)
		{
			if (s.toLowerCase().equals("true"))
			{
				this.caseSensitiveDefault = true;
			}
			else
			{
				this.caseSensitiveDefault = false;
			}
			s = null;
		}
		if ((s = getParameter("display_boolean_search_count")) != null)
		{
			if (s.toLowerCase().equals("true"))
			{
				this.displayBooleanSearchCount = true;
			}
			else
			{
				this.displayBooleanSearchCount = false;
			}
			s = null;
		}
		if ((s = getParameter("applet_directory")) != null)
		{
			// search_directory is read earlier so that it can be appended here, e.g.
			// applet_directory C:\help\ with search_directory docs\ gives C:\help\docs\.
			this.fileBase = s + this.searchDirectory;
			s = null;
		}
		if ((s = getParameter("debug")) != null)
		{
			if (s.toLowerCase().equals("true"))
				this.debug = true;
			else
				this.debug = false;
			s = null;
		}
	}
	
	void loadSearchFilesList()
	{
		this.searchFiles = getFileNames();
	}
	
	/**
	 * Handles AWT 1.0 action events from the launch button, recognised by its label. An existing
	 * frame is raised first. The frame is created on the first press and shown on every press.
	 * Returns true only when the launch label matched.
	 */
	public boolean action(Event evt, Object arg)
	{
		switch (evt.id)
		{
			case Event.ACTION_EVENT:
				
				if ((evt.target instanceof Button))
				{
					if (this.searchFrame != null)
						this.searchFrame.toFront();
					if (((String) arg)
						.equals(getMessage("searchapplet.launch.button")))
					{
						if (this.searchFrame == null)
						{
							this.searchFrame = new SearchAppletFrame(
								getMessage("searchappletframe.search.frame_title"),
								this,
								this.caseSensitiveDefault);
						}
						this.searchFrame.setVisible(true);
						return true;
					}
				}
				break;
			default:
				return false;
		}
		return false;
	}
	
	/**
	 * Does what the launch button does, without needing an event.
	 */
	public synchronized void showSearch()
	{
		if (this.searchFrame != null)
			this.searchFrame.toFront();
		if (this.searchFrame == null)
		{
			this.searchFrame = new SearchAppletFrame(
				getMessage("searchappletframe.search.frame_title"),
				this,
				this.caseSensitiveDefault);
		}
		this.searchFrame.setVisible(true);
	}
	
	public synchronized void hideSearch()
	{
		if (this.searchFrame != null)
		{
			this.searchFrame.setVisible(false);
		}
	}
	
	public void showStatus(String s)
	{
		getAppletContext().showStatus(s);
	}
	
	public SearchAppletFrame getSearchFrame()
	{
		return this.searchFrame;
	}
	
	/**
	 * Marks a search as running and retries the URL load if the list is empty. It then gives the
	 * list and two new result vectors to a new Search object and starts it. Replacing both vectors
	 * drops earlier results. searchFrame must already exist, because its list is cleared here.
	 */
	public void search(String[] targets, String searchCommand, boolean caseSensitive)
	{
		this.searchInProgress = true;
		synchronized (this)
		{
			if (this.searchFiles.length == 0)	// If no files can be found, then
			{
				// Resetting useFileIO makes initSearchFileList try URLs first again, then fall
				// back to File IO as it did at startup.
				this.useFileIO = false;	// try determining the correct URL.
				this.initSearchFileList();
			}
		}
		this.searchFrame.clearList();
		this.foundVector = new Vector();
		this.foundDocumentVector = new Vector();
		
		this.searcher = new Search(this.foundDocumentVector, this.foundVector,
			targets,
			this.searchFiles,
			searchCommand,
			caseSensitive,
			this.parseTags,
			this.displayBooleanSearchCount,
			this);
		this.searcher.start();
	}
	
	public void displayDocument(int i)
	{
		// i is a row of the frame's result list, so foundDocumentVector must hold its entries in
		// the same order as those rows.
		displayDocument(((FoundDocument) this.foundDocumentVector.elementAt(i)).getDocument());
	}
	
	public void displayDocument(String doc)
	{
		URL url = null;
		try
		{
			// Resolves the name against base, the code base plus search_directory, even in File IO
			// mode.
			url = new URL(this.base + doc);
		}
		catch (MalformedURLException m)
		{
			url = null;
		}
		if (url != null)
		{
			getAppletContext().showDocument(url,
				this.targetFrame);
		}
		else
		{
			System.out.println(this.base + doc + " to display.");
		}
		
	}	// end displayDocument
	
	/**
	 * Takes the path and filename of the html file to load string. If the file
	 * can't be loaded by URL, a null String is returned.
	 */
	public String loadDocument(String doc)
	{
		// In this mode the result is never null, because getFile returns "" on failure.
		if (this.useFileIO)
		{
			return getFile(doc);
		}
		URL url = null;
		try
		{
			url = new URL(this.base + doc);
		}
		catch (MalformedURLException m)
		{
			System.out.println("Error loading " + doc);
		}
		if (url != null)
		{
			try
			{
				// The reader is built once, with encoding if the parameter was given.
				if (this.reader == null)
				{
					if (this.encoding != null)
						this.reader = new HTMLReader(
							this.encoding);
					else
						this.reader = new HTMLReader();
				}
				return this.reader.getContent(url);
			}
			catch (Exception e)
			{
				System.out.println("Error Loading " + doc);
				e.printStackTrace();
			}
		}
		else
		{
			System.out.println(this.base + doc);
		}
		return null;
	}
	
	/**
	 * Loads string filenames from the search file specified in the applet tag.
	 */
	String[] getFileNames()
	{
		String[] s = null;
		
		String d = loadDocument(this.filesToBeSearched);
		if (this.debug)
		{
			System.out.println(d + "<-");
		}
		if (d != null)
		{
			StringTokenizer tokenizer;
			// Local files are split on any whitespace, but URL content only on newlines. So
			// "a.html\nmy file.html" gives a.html and my file.html by URL, but a.html, my and
			// file.html by File IO. trim strips the \r left by \r\n line ends.
			if (this.useFileIO)
				tokenizer = new StringTokenizer(d);
			else
				tokenizer = new StringTokenizer(d, "\n");	// seperator char
			int s_size = tokenizer.countTokens();	// get number of files
			
			// to be searched
			s = new String[s_size];	// Create String array
			for (int i = 0; i < s_size; i++)
			{
				s[i] = tokenizer.nextToken().trim();
			}
		}
		else
		{
			// No filenames in the file
			System.out.println(this.filesToBeSearched
				+ " contains no data");
		}
		return s;
	}
	
	void listFileNames()
	{
		// Debug output only; searchFiles must not be null here.
		System.out.println(this.searchFiles.length + " files loaded.");
		for (int i = 0; i < this.searchFiles.length; i++)
		{
			System.out.println(this.searchFiles[i]);
		}
	}
	
	/**
	 * Reads the file contents specified by fileName into a string using File IO
	 * and returns the string. If the file can't be read, then "" is returned.
	 */
	String getFile(String fileName)
	{
		// Stays "" on any failure, including an unsupported encoding.
		String fileContents = "";
		FileInputStream fis = null;
		try
		{
			// Asks the Netscape privilege manager for local file read rights before any File is
			// opened.
			PrivilegeManager.enablePrivilege("UniversalFileRead");
			File f = new File(this.fileBase + fileName);
			fis = new FileInputStream(f);
			// On a file stream, available() gives the bytes left in the file, which sizes the
			// buffer for the reads below.
			int length = fis.available();
			InputStreamReader in = null;
			if (this.targetEncoding == null)
			{
				in = new InputStreamReader(fis);
			}
			else
			{
				in = new InputStreamReader(fis, this.targetEncoding);
			}
			fileContents = HTMLReader.readToEnd(in, length);
			fis.close();
			in.close();
		}
		catch (UnsupportedEncodingException uee)
		{
			System.out.println("File encoding error. Check file encoding paramater.");
		}
		catch (Exception e)
		{
			System.out.println("Error reading file: " + e);
			e.printStackTrace();
		}
		finally
		{
			// Closes the stream again on every path, because the close in the try block is skipped
			// when a read throws.
			try
			{
				if (fis != null)
					fis.close();
			}
			catch (IOException e)
			{
			}
		}
		return fileContents;
	}
}
