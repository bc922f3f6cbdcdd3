/**
 * Holds one search hit's document, text and title, plus a hit count that starts at 1 and changes
 * only through setNumFound.
 */
public class FoundDocument
{
	String document, text, title;
	int numFound=1;

	public FoundDocument(String document, String text, String title)
	{
		this.document = document;
		this.text = text;
		this.title = title;
	}
	public String getDocument()
	{
		return document;
	}

	public String getText()
	{
		return text;
	}

	public String getTitle()
	{
		return title;
	}

	public int getNumFound()
	{
		return numFound;
	}

	public void setNumFound(int numFound)
	{
		this.numFound = numFound;
	}
}
