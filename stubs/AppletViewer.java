/*
 * Stand-in for the web browser that hosts SearchApplet; it does the browser's part and no more.
 * It hands the applet its code base and <param> values, shows it in a Frame, and prints what the
 * browser would do for showDocument and showStatus.
 *
 * Usage: java AppletViewer <code base folder or URL> [name=value ...]
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Image;
import java.io.File;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

public class AppletViewer implements AppletStub, AppletContext
{
	URL	codeBase;
	Hashtable	parameters	= new Hashtable();
	
	/**
	 * args[0] is the code base, a folder or a URL; each further "name=value" is an applet
	 * parameter.
	 */
	public AppletViewer(String[] args) throws MalformedURLException
	{
		URL url;
		try
		{
			url = new URL(args[0]);
		}
		catch (MalformedURLException e)
		{
			url = new File(args[0]).getAbsoluteFile().toURI().toURL();
		}
		String base = url.toString();
		this.codeBase = new URL(base.endsWith("/") ? base : base + "/");
		for (int i = 1; i < args.length; i++)
		{
			int equals = args[i].indexOf('=');
			this.parameters.put(args[i].substring(0, equals), args[i].substring(equals + 1));
		}
	}
	
	public static void main(String[] args) throws MalformedURLException
	{
		SearchApplet applet = new SearchApplet();
		applet.setStub(new AppletViewer(args));
		Frame frame = new Frame("SearchApplet")
		{
			public boolean handleEvent(Event evt)
			{
				if (evt.id == Event.WINDOW_DESTROY)
					System.exit(0);
				return super.handleEvent(evt);
			}
		};
		frame.add("Center", applet);
		applet.init();
		applet.start();
		frame.pack();
		frame.setVisible(true);
	}
	
	public boolean isActive()
	{
		return true;
	}
	
	public URL getDocumentBase()
	{
		return this.codeBase;
	}
	
	public URL getCodeBase()
	{
		return this.codeBase;
	}
	
	public String getParameter(String name)
	{
		return (String) this.parameters.get(name);
	}
	
	public AppletContext getAppletContext()
	{
		return this;
	}
	
	public void appletResize(int width, int height)
	{
	}
	
	public AudioClip getAudioClip(URL url)
	{
		return null;
	}
	
	public Image getImage(URL url)
	{
		return null;
	}
	
	public Applet getApplet(String name)
	{
		return null;
	}
	
	public Enumeration getApplets()
	{
		return new Vector().elements();
	}
	
	public void showDocument(URL url)
	{
	}
	
	/**
	 * Where a browser would load the page into that frame.
	 */
	public void showDocument(URL url, String target)
	{
		System.out.println("showDocument " + url + " " + target);
	}
	
	public void showStatus(String status)
	{
		System.out.println(status);
	}
	
	public void setStream(String key, InputStream stream)
	{
	}
	
	public InputStream getStream(String key)
	{
		return null;
	}
	
	public Iterator getStreamKeys()
	{
		return new Vector().iterator();
	}
}
