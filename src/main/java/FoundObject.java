/*
 * holds the text, document, and title for each search hit
 */

public class FoundObject
{
	String document, text, title;
	/**
	 * One instance per occurrence, so a term found three times gives three entries.
	 */
	public FoundObject(String document, String text, String title)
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
}
