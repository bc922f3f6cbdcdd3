/*
 * Tests SearchApplet by hosting it in an AppletViewer whose showDocument records into shown,
 * calling init(), pressing Launch and then sending the Search window synthetic AWT events. The
 * helpers share the applet, frame and shown fields of one test, and start() must run before click,
 * search, items or status, since those read the frame it sets. search() joins the applet's
 * searcher thread, so results and status are final when it returns. Each test writes its pages
 * into a fresh temporary folder, and the window is disposed after every test.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.Event;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Drives SearchApplet as the browser joins it: a host with a code base and parameters, init(), the
 * Launch button, then the Search window's events; reads the list, the status line and the pages
 * the browser was asked to show.
 */
public class SearchAppletTest
{
	/**
	 * Message key for the list-topics button; click() looks up its label through the applet before
	 * sending it.
	 */
	static final String	LIST_TOPICS	= "searchappleframe.list_topics.button";
	
	/**
	 * Gives each test its own empty folder as code base, removed after the test.
	 */
	@Rule
	public TemporaryFolder	folder	= new TemporaryFolder();
	SearchApplet	applet;
	SearchAppletFrame	frame;
	/**
	 * Collects "url target" strings in the order the applet asks for pages.
	 */
	Vector	shown	= new Vector();
	
	@After
	public void closeWindow()
	{
		// Tests that only call helper methods never call start(), so frame stays null.
		if (this.frame != null)
			this.frame.dispose();
	}
	
	/**
	 * Resolves the path under the temporary root and creates missing parent folders, so nested
	 * paths work; the charset lets tests write non-UTF-8 pages.
	 */
	void write(String path, String text, String charset) throws IOException
	{
		File file = new File(this.folder.getRoot(), path);
		file.getParentFile().mkdirs();
		Writer writer = new OutputStreamWriter(new FileOutputStream(file), charset);
		writer.write(text);
		writer.close();
	}
	
	/** A page with a title, then one without, listed in that order. */
	void writePages() throws IOException
	{
		// searchFiles.html is the list name that tests without a html_files_to_be_searched
		// parameter rely on.
		write("searchFiles.html", "html/a.html\nhtml/c.html\n", "UTF-8");
		write("html/a.html", "<html><head><title>Apples page</title></head>"
			+ "<body>Red apple and green apple. Pear too.</body></html>", "UTF-8");
		write("html/c.html", "<html><body>Notitle page about apple pie.</body></html>", "UTF-8");
	}
	
	/**
	 * Starts the applet on the code base, a folder or a URL, with name=value parameters and
	 * presses Launch.
	 */
	void start(Object codeBase, String... parameters) throws Exception
	{
		// Builds the argument form that the AppletViewer constructor parses: the code base first,
		// then each name=value pair.
		String[] args = new String[parameters.length + 1];
		args[0] = codeBase.toString();
		System.arraycopy(parameters, 0, args, 1, parameters.length);
		this.applet = new SearchApplet();
		// Overrides showDocument so page requests are recorded rather than printed.
		this.applet.setStub(new AppletViewer(args)
		{
			public void showDocument(URL url, String target)
			{
				SearchAppletTest.this.shown.addElement(url + " " + target);
			}
		});
		this.applet.init();
		// After init() the Launch button is expected to be the applet's first component.
		Button launch = (Button) this.applet.getComponent(0);
		this.applet.handleEvent(new Event(launch, Event.ACTION_EVENT, launch.getLabel()));
		this.frame = this.applet.getSearchFrame();
	}
	
	/**
	 * The frame matches buttons by their label text, so a new Button carrying the looked-up label
	 * acts as that button; the return value is handleEvent's result.
	 */
	boolean click(String key)
	{
		return this.frame.handleEvent(new Event(new Button(), Event.ACTION_EVENT,
			this.applet.getMessage(key)));
	}
	
	/** Types the words, presses Enter in the field and waits for the search to end. */
	void search(String words) throws InterruptedException
	{
		this.frame.entryField.setText(words);
		// RETURN_KEY on the entry field starts a search just as the list-topics button does.
		this.frame.handleEvent(new Event(this.frame.entryField, 0, Event.KEY_PRESS, 0, 0,
			SearchAppletFrame.RETURN_KEY, 0));
		// For an empty entry no new thread starts, so this joins the previous, already finished
		// searcher.
		this.applet.searcher.join();
	}
	
	List items()
	{
		return Arrays.asList(this.frame.foundList.getItems());
	}
	
	String status()
	{
		return this.frame.status.getText();
	}
	
	@Test
	public void startLoadsTheListUnderSearchDirectoryAndShowsLaunch() throws Exception
	{
		write("help/pages.html", "html/a.html\nhtml/b.html\n", "UTF-8");
		start(this.folder.getRoot(), "search_directory=help/", "html_files_to_be_searched=pages.html");
		assertArrayEquals(new String[] {"html/a.html", "html/b.html"}, this.applet.searchFiles);
		assertEquals("Launch", ((Button) this.applet.getComponent(0)).getLabel());
	}
	
	@Test
	public void launchOpensOneLabelledWindowThatHideSearchHides() throws Exception
	{
		writePages();
		start(this.folder.getRoot());
		assertTrue(this.frame.isVisible());
		assertEquals("Search", this.frame.getTitle());
		assertEquals("Case sensitive", this.frame.caseSensitiveCheckbox.getLabel());
		this.applet.hideSearch();
		assertFalse(this.frame.isVisible());
		this.applet.showSearch();
		assertSame(this.frame, this.applet.getSearchFrame());
		assertTrue(this.frame.isVisible());
	}
	
	@Test
	public void oneKeywordListsEachTitleWithItsCount() throws Exception
	{
		writePages();
		start(this.folder.getRoot());
		this.frame.entryField.setText("apple");
		assertTrue(click(LIST_TOPICS));
		this.applet.searcher.join();
		// a.html has "apple" twice in its body and shows its title; c.html has no title, so its
		// path is listed with the one "apple" in "apple pie".
		assertEquals(Arrays.asList("Apples page [2]", "html/c.html [1]"), items());
		assertEquals("Search complete. 2 topic(s) found.", status());
		search("plum");
		assertEquals("Search found zero matches.", status());
		assertEquals(0, items().size());
		// Keeps the finished thread so the empty search can be shown not to replace it.
		Search last = this.applet.searcher;
		search("");
		assertSame(last, this.applet.searcher);
	}
	
	@Test
	public void plusSplitsTheWordsAndListsOnlyPagesWithEveryOne() throws Exception
	{
		writePages();
		start(this.folder.getRoot(), "display_boolean_search_count=true");
		this.frame.entryField.setText(" Red + Blue+green ");
		// Input is lowercased, split on "+", trimmed and stripped of empty pieces, so a trailing
		// "+" adds no word.
		assertArrayEquals(new String[] {"red", "blue", "green"}, this.frame.parseInput());
		this.frame.entryField.setText("apple+");
		assertArrayEquals(new String[] {"apple"}, this.frame.parseInput());
		search("apple + pear");
		// With display_boolean_search_count each word's count follows the title: apple 2, pear 1;
		// c.html has no "pear" and is dropped.
		assertEquals(Arrays.asList("Apples page [2] [1]"), items());
		assertEquals("Search complete. 1 topic(s) found.", status());
	}
	
	@Test
	public void aPageThatArrivesInPartsOverHttpIsSearchedToItsEnd() throws Exception
	{
		HttpServer server = HttpServer.create(
			new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		// The list is sent at once, but the page is sent in two parts 300 ms apart, with "apple"
		// only in the second, so a reader that stops early finds nothing.
		server.createContext("/", exchange -> {
			boolean list = exchange.getRequestURI().getPath().endsWith("searchFiles.html");
			// Length 0 sends the body without a declared length, in chunks.
			exchange.sendResponseHeaders(200, 0);
			OutputStream body = exchange.getResponseBody();
			body.write((list ? "a.html\n" : "<html><title>Late page</title>").getBytes("UTF-8"));
			body.flush();
			try
			{
				Thread.sleep(list ? 0 : 300);
			}
			catch (InterruptedException e)
			{
			}
			body.write((list ? "" : "apple</html>").getBytes("UTF-8"));
			body.close();
		});
		server.start();
		try
		{
			start("http://localhost:" + server.getAddress().getPort() + "/");
			search("apple");
		}
		finally
		{
			// Stopped in finally so the port is released even when the search throws.
			server.stop(0);
		}
		// An http code base turns file access off.
		assertFalse(this.applet.useFileIO);
		assertEquals(Arrays.asList("Late page [1]"), items());
	}
	
	@Test
	public void caseCheckboxDecidesWhetherCaseMatters() throws Exception
	{
		writePages();
		start(this.folder.getRoot(), "case_sensitive=true");
		assertTrue(this.frame.caseSensitiveCheckbox.getState());
		// With case_sensitive=true, "red" misses the page's "Red"; after unticking, "RED" finds it
		// once.
		search("red");
		assertEquals("Search found zero matches.", status());
		this.frame.caseSensitiveCheckbox.setState(false);
		search("RED");
		assertEquals(Arrays.asList("Apples page [1]"), items());
	}
	
	@Test
	public void parseTagsFalseSearchesTheRawHtml() throws Exception
	{
		writePages();
		start(this.folder.getRoot(), "parse_tags=false");
		// Raw HTML counts "title" in a.html's opening and closing tags (2) and inside "Notitle" in
		// c.html's body (1).
		search("title");
		assertEquals(Arrays.asList("Apples page [2]", "html/c.html [1]"), items());
	}
	
	@Test
	public void parserDropsTagsEntitiesAndScriptsAndFindsTitles() throws Exception
	{
		HTMLParser parser = new HTMLParser(new SearchApplet(), false, true);
		// Script contents and the &amp; entity are removed, leaving two spaces between "Hi" and
		// "b"; the title is kept in documentTitle, not in the text.
		assertEquals("Hi  b", parser.parseTags("<html><head><title>Doc</title><script>var x"
			+ "</script></head><body>Hi &amp; b</body></html>"));
		assertEquals("Doc", parser.documentTitle);
		// getTitle reads the text field, matches the tag in upper or lower case, and leaves null
		// when there is none.
		parser.text = "<HTML><TITLE>Upper</TITLE></HTML>";
		parser.getTitle();
		assertEquals("Upper", parser.documentTitle);
		parser.text = "<html><title>lower</title></html>";
		parser.getTitle();
		assertEquals("lower", parser.documentTitle);
		parser.text = "<html>none</html>";
		parser.getTitle();
		assertNull(parser.documentTitle);
	}
	
	@Test
	public void displayAndDoubleClickShowThePageInTheTargetFrame() throws Exception
	{
		writePages();
		start(this.folder.getRoot());
		search("apple");
		// Index 1 is c.html; Display opens it, then an action event on the list opens a.html, both
		// into right_frame.
		this.frame.foundList.select(1);
		assertTrue(click("searchappletframe.display.button"));
		this.frame.foundList.select(0);
		this.frame.handleEvent(new Event(this.frame.foundList, Event.ACTION_EVENT, "Apples page [2]"));
		// The folder URI ends with "/", so page paths append directly.
		String base = this.folder.getRoot().toURI().toString();
		assertEquals(Arrays.asList(base + "html/c.html right_frame", base + "html/a.html right_frame"),
			this.shown);
	}
	
	@Test
	public void closingKeepsAFinishedSearchAndCancelStopsARunningOne() throws Exception
	{
		writePages();
		StringBuffer list = new StringBuffer();
		// 3000 list entries make the second search last long enough to be cancelled mid-run.
		for (int i = 0; i < 1500; i++)
			list.append("html/a.html\nhtml/c.html\n");
		write("searchFiles.html", list.toString(), "UTF-8");
		start(this.folder.getRoot());
		search("apple");
		// Waits up to about five seconds for the field to take focus, so the window is up before
		// the close event is posted.
		for (int i = 0; i < 500 && !this.frame.entryField.hasFocus(); i++)
			Thread.sleep(10);
		// The empty invokeAndWait task returns only after the queued close event has been
		// dispatched.
		Toolkit.getDefaultToolkit().getSystemEventQueue()
			.postEvent(new WindowEvent(this.frame, WindowEvent.WINDOW_CLOSING));
		EventQueue.invokeAndWait(() -> {});
		assertFalse(this.frame.isVisible());
		this.applet.showSearch();
		// Closing only hides the window, so the earlier result text is still there on showSearch.
		assertEquals("Search complete. 2 topic(s) found.", status());
		click(LIST_TOPICS);
		// Waits until the new search reports progress or its thread has already ended.
		while (!status().startsWith("Searching") && this.applet.searcher.isAlive())
			Thread.sleep(1);
		click("searchappletframe.cancel.button");
		this.applet.searcher.join();
		assertFalse(this.frame.isVisible());
		assertFalse(status().startsWith("Search complete"));
	}
	
	@Test
	public void htmlEncodingDecodesPagesByFileAccessAndByUrl() throws Exception
	{
		// The first run uses an empty folder as code base and points applet_directory at the site,
		// so pages are read as files.
		File site = this.folder.newFolder("site");
		write("site/searchFiles.html", "html/a.html\nhtml/j.html\n", "Shift_JIS");
		write("site/html/a.html", "<html><title>Apples page</title>apple</html>", "Shift_JIS");
		write("site/html/j.html", "<html><title>\u65e5\u672c\u8a9e</title>\u691c\u7d22</html>",
			"Shift_JIS");
		start(this.folder.newFolder("empty"), "applet_directory=" + site.getPath() + "/",
			"html_encoding=Shift_JIS");
		search("\u691c\u7d22");
		assertTrue(this.applet.useFileIO);
		assertEquals(Arrays.asList("\u65e5\u672c\u8a9e [1]"), items());
		// Disposed here because @After disposes only the frame the second start() stores.
		this.frame.dispose();
		start(site, "html_encoding=Shift_JIS");
		search("\u691c\u7d22");
		assertFalse(this.applet.useFileIO);
		assertEquals(Arrays.asList("\u65e5\u672c\u8a9e [1]"), items());
	}
	
	@Test
	public void convertURLToLocalDecodesAndStripsTheScheme() throws Exception
	{
		SearchApplet applet = new SearchApplet();
		// "%20" is decoded and the "file:" scheme removed; a "C|" drive becomes "C:" with
		// backslash separators.
		assertEquals("/home/my help/", applet.convertURLToLocal("file:/home/my%20help/"));
		assertEquals("C:\\my help\\", applet.convertURLToLocal("file:/C|/my%20help/"));
	}
	
	@Test
	public void japaneseLocaleTakesLabelsFromTheJapaneseBundle() throws Exception
	{
		// The default locale is restored in finally so later tests keep their English labels.
		Locale saved = Locale.getDefault();
		Locale.setDefault(Locale.JAPANESE);
		try
		{
			writePages();
			start(this.folder.getRoot());
			search("plum");
		}
		finally
		{
			Locale.setDefault(saved);
		}
		SearchAppletProperties_ja japanese = new SearchAppletProperties_ja();
		assertEquals(japanese.getString("searchappletframe.search.frame_title"), this.frame.getTitle());
		assertEquals("Case sensitive", this.frame.caseSensitiveCheckbox.getLabel());
		assertEquals(japanese.getString("search.search_found_zero_matches.message"), status());
	}
	
	@Test
	public void debugPrintsTheLoadedFileNames() throws Exception
	{
		writePages();
		// Captures System.out for the debug output and restores it even if start() fails.
		PrintStream saved = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true));
		try
		{
			start(this.folder.getRoot(), "debug=true");
		}
		finally
		{
			System.setOut(saved);
		}
		String printed = out.toString();
		// The printed text is passed as the message so a failure shows what was actually written.
		assertTrue(printed, printed.contains("2 files loaded."));
		assertTrue(printed, printed.contains("html/c.html"));
	}
}
