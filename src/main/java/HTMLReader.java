/*
 * Reads the whole content of a URL or a local file into a String, decoding it with the encoding
 * given to the constructor. Without an encoding, the platform default charset is used. Both public
 * methods print a message and return the empty string when reading fails, and never throw. The
 * finally blocks close the byte stream on every path. getContent reopens the connection up to two
 * more times when available() reports zero bytes, while getFile opens its file once.
 */
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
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

	/**
	 * Reads the reader to its end. size, the byte count available() gave, only sizes the buffer:
	 * more may follow over a network, and a multibyte encoding gives fewer chars than bytes.
	 */
	static String readToEnd(InputStreamReader textReader, int size) throws IOException
	{
		StringBuffer text = new StringBuffer();
		// The buffer is at least 1024 chars, so a size of 0 from available() still gives a usable
		// buffer. The loop reads until read returns -1, whatever size said.
		char[] inputChar = new char[Math.max(size, 1024)];
		int count;
		while ((count = textReader.read(inputChar, 0, inputChar.length)) != -1)
			text.append(inputChar, 0, count);
		return text.toString();
	}

	public String getContent(URL sourceURL)
	{
		String htmlText = "";
		InputStream inputStream = null;
		try
		{
			inputStream = sourceURL.openConnection().getInputStream();
			// A zero from available() is taken to mean nothing was ready yet. Each retry closes
			// the previous stream before opening a new one, for at most three opens. The last
			// stream is read even if it still reports zero.
			int size = inputStream.available();
			if(size==0){inputStream.close();inputStream = sourceURL.openConnection().getInputStream();size = inputStream.available();
			if(size==0){inputStream.close();inputStream = sourceURL.openConnection().getInputStream();size = inputStream.available();
			if(size==0)System.out.println("Could not load "+sourceURL+" size="+size);}
			}
			InputStreamReader textReader = null;
			if (targetEncoding==null) textReader = new InputStreamReader (inputStream);
			else textReader = new InputStreamReader(inputStream, targetEncoding);
			htmlText = readToEnd(textReader, size);
			textReader.close();
			inputStream.close();
		}
		catch(UnsupportedEncodingException uee)
		{
			// UnsupportedEncodingException must be caught before the general Exception, because it
			// is a subclass of it. htmlText is assigned only after a full read, so any failure
			// returns "".
			System.out.println("File encoding error. Check file encoding setting.");
		}
		catch(Exception e)
		{
			System.out.println("Error reading file");
		}
		finally
		{
			// An IOException on this second close is ignored, so it cannot replace the content
			// already read.
			try
			{
				if (inputStream != null)
					inputStream.close();
			}
			catch(IOException e)
			{
			}
		}
		return htmlText;
	}

	/**
	 * getFile(String) - reads and returns the file
	 *  using the encoding specified.
	 * @param fileName path of the file to read
	 */
	public String getFile(String fileName)
	{
		String htmlText = "";
		FileInputStream inputStream = null;
		try
		{
			File file = new File(fileName);
			inputStream = new FileInputStream(file);
			// Here size only sizes the read buffer; readToEnd still reads to the end of the file.
			int size = inputStream.available();
			InputStreamReader textReader = null;
			if (targetEncoding==null) textReader = new InputStreamReader (inputStream);
			else textReader = new InputStreamReader(inputStream, targetEncoding);
			htmlText = readToEnd(textReader, size);
			textReader.close();
			inputStream.close();
		}
		catch(UnsupportedEncodingException uee)
		{
			System.out.println("File encoding error. Check file encoding setting.");
		}
		catch(Exception e)
		{
			System.out.println("Error reading file");
		}
		finally
		{
			try
			{
				if (inputStream != null)
					inputStream.close();
			}
			catch(IOException e)
			{
			}
		}
		return htmlText;
	}
}
