import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;

public class HTMLReader
{
	String targetEncoding;

	public HTMLReader(String targetEncoding)
	{
		this.targetEncoding = targetEncoding;
	}

	public HTMLReader()
	{
	}

	public String getContent(URL sourceURL)
	{
		String htmlText = "";
		try
		{
			InputStream inputStream = sourceURL.openConnection().getInputStream();
			// available() gives only the bytes readable without blocking; the connection is
			// reopened up to twice while it reports zero.
			int size = inputStream.available();
			if(size==0){inputStream = sourceURL.openConnection().getInputStream();size = inputStream.available();
			if(size==0){inputStream = sourceURL.openConnection().getInputStream();size = inputStream.available();
			if(size==0)System.out.println("Could not load "+sourceURL+" size="+size);}
			}
			InputStreamReader textReader = null;
			// With no encoding set, the platform default charset is used.
			if (targetEncoding==null) textReader = new InputStreamReader (inputStream);
			else textReader = new InputStreamReader(inputStream, targetEncoding);
			// The buffer is sized in bytes. One read fills at most that many chars, and any
			// unfilled tail stays as NUL characters.
			char[] inputChar = new char[size];
			textReader.read(inputChar,0,size);
			htmlText = new String(inputChar);
			textReader.close();
			inputStream.close();
		}
		catch(UnsupportedEncodingException unn)
		{
			System.out.println("File encoding error. Check file encoding setting.");
		}
		catch(Exception e)
		{
			System.out.println("Error reading file");
		}
		// Every failure ends with an empty string, never null.
		return htmlText;
	}

	/**
	 * getFile(String) - reads and returns the file
	 *  using the encoding specified.
	 * @param sourceURL path of the file to read
	 */
	public String getFile(String sourceURL)
	{
		String htmlText = "";
		try
		{
			File file = new File(sourceURL);
			FileInputStream inputStream = new FileInputStream(file);
			// Here the size comes from available() once, with no retry.
			int size = (int) inputStream.available();
			InputStreamReader textReader = null;
			if (targetEncoding==null) textReader = new InputStreamReader (inputStream);
			else textReader = new InputStreamReader(inputStream, targetEncoding);
			char[] inputChar = new char[size];
			textReader.read(inputChar,0,size);
			htmlText = new String(inputChar);
			textReader.close();
			inputStream.close();
		}
		catch(UnsupportedEncodingException unn)
		{
			System.out.println("File encoding error. Check file encoding setting.");
		}
		catch(Exception e)
		{
			System.out.println("Error reading file");
		}
		return htmlText;
	}
}
