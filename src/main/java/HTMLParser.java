import java.util.Vector;

public class HTMLParser
{
	final static String TITLE_START="<title>";
	final static String TITLE_START_UPPER="<TITLE>";
	final static String TITLE_END="</title>";
	final static String TITLE_END_UPPER="</TITLE>";
	SearchApplet searchApplet;
	String document;
	String text;
	String[] targetStrings;
	String documentTitle;
	int index;
	boolean caseSensitive;
	Vector foundVector;
	boolean parseTags=true;
	SearchAppletFrame searchFrame;

	/**
	 * no main(), constructor only
	 * 
	 */
	public HTMLParser(SearchApplet searchApplet, boolean caseSensitive, boolean parseTags)
	{
		this.caseSensitive = caseSensitive;
		this.searchApplet = searchApplet;
		this.parseTags = parseTags;
		// Hits go into the applet's vector rather than a private one, so they accumulate across
		// files.
		foundVector = searchApplet.getFoundVector();
	}
	/**
	 * parseFile(String, String, String[]) - called for
	 *    each file to check for target string match.
	 *
	 */
	public void parseFile(String document, String text, String[] inputTargetStrings)
	{
		this.document = document;
		this.documentTitle = null;	// each page gets its own title or, in findTargets, its name
		// Any exception, such as null text, skips only this file; the caller's loop goes on.
		try
		{
			// A file without the first target is rejected before tag stripping, so the other
			// targets never match on their own.
			if(!caseSensitive)
			{
				if(text.toLowerCase().indexOf(inputTargetStrings[0].toLowerCase())==-1)return;
			}
			else if(text.indexOf(inputTargetStrings[0])==-1)return;
			this.text = text;
			// Stripping tags also captures the title; otherwise getTitle scans the raw text.
			if(parseTags)	this.text = parseTags(this.text);
			else getTitle();

			// Lowercasing comes after title extraction, so the title keeps its original case.
			if(!caseSensitive)this.text = this.text.toLowerCase();

			parse(inputTargetStrings);
		}
		catch(Exception e)
		{
		}
	}


	public void parse(String[] inputTargetStrings)
	{
		targetStrings = inputTargetStrings;
		if(!caseSensitive)
		{
			for(int i=0; i<inputTargetStrings.length; i++)
			{
				// This lowercases the caller's array in place, so Search's targets are lowered too
				// and match the hit text exactly.
				targetStrings[i] = targetStrings[i].toLowerCase();
			}
		}
		
		findTargets(text);
	}

	/** parseTags()
	 *  parse tags and return a string with the tags removed so that
	 *  only the document text will be searched.
	 */
	String parseTags(String htmlText)
	{
		// Tags are dropped, title and script bodies are skipped, and entities are removed up to
		// and including ';' or a space; "a &amp; b" becomes "a  b".
		String nonTaggedText = "";
		int startTitle=0, endTitle=0;

		for(int i=0; i<htmlText.length(); i++)
		{
			if(htmlText.charAt(i)=='<')  //start of HTML tag?
			{
				int start = i;
				while( !(i>=htmlText.length()) && !(htmlText.charAt(i)=='>') ) //end of tag "<xxx>"
				{
					i++;
				}
				// If a '<' is never closed, i reaches the length and this substring throws, which
				// parseFile catches, skipping the file.
				String tag = htmlText.substring(start, i+1); //save tag entry
				// Only an exact "<title>" with no attributes matches, in any case.
				if(tag.toLowerCase().equals(TITLE_START)) //title found
				{
					if(i+1<htmlText.length())	startTitle = ++i; // save location where title starts
					
					//scan document until start of closing tag of form <xxxx>
					while(true)
					{
						if(i>=htmlText.length())
						{
							break;
						}
						if(htmlText.charAt(i)=='<')
						{
							// endTitle is the last title character; for "<title>Hi</title>" start
							// is 7 and end is 8, giving "Hi".
							if(i>1)	endTitle=i-1; // save location where title ends
							//scan to end of tag
							while( !(i>=htmlText.length()) && !(htmlText.charAt(i)=='>') ) //end of tag "<xxx>"
							{
								i++;
							}
							// A one-character title leaves endTitle equal to startTitle and is not
							// kept.
							if(endTitle>startTitle)	documentTitle = htmlText.substring(startTitle, endTitle+1);
							break; //end of title found
						}
						i++;
					}
				}
				else if(tag.toLowerCase().startsWith("<script")) //this is a script; ignore it
				{
					// Only the body up to the first '<' after the script tag is skipped, along
					// with that tag.
					if(i+1<htmlText.length())	startTitle = ++i; // save location where script starts
					while(true)
					{
						if(i>=htmlText.length())
						{
							break;
						}
						if(htmlText.charAt(i)=='<')
						{
							if(i>1)	endTitle=i-1; // save location where script ends
							//scan to end of tag
							while( !(i>=htmlText.length()) && !(htmlText.charAt(i)=='>') ) //end of tag "<xxx>"
							{
								i++;
							}
							break; //end of script found
						}
						i++;
					}
				}
			}
			else if(htmlText.charAt(i)=='&') //HTML only; detect & in &nbsp; or &copy;
			{
				while( !(i>=htmlText.length()) && !(htmlText.charAt(i)==';') && !(htmlText.charAt(i)==' ')) //end of encoded characters for html only
				{
					i++;
				}
			}
			else
			{
				nonTaggedText+=htmlText.charAt(i);
			}
		}
		return nonTaggedText;
	}

	/** getTitle()
	 *  attempt to locate the document's title tag for display
	 *  purposes only.  Title tags usually occur at top of doc
	 *  so there is no need to parse whole doc.
	 */

	void getTitle()
	{
		// Lowercase tags are tried before uppercase ones; mixed-case tags are not found.
		int start=text.indexOf(TITLE_START);
		int end=-1;
		if(start!=-1)
		{
			end = text.indexOf(TITLE_END);
			if(end!=-1)
			{
				documentTitle = text.substring(start+TITLE_START.length(), end);
				return;
			}
		}
		else start = text.indexOf(TITLE_START_UPPER);
		if(start!=-1)
		{
			end = text.indexOf(TITLE_END_UPPER);
			if(end!=-1)
			{
				documentTitle = text.substring(start+TITLE_START_UPPER.length(), end);
				return;
			}
		}
		else documentTitle = null;
	}


	/** findTargets
	 *  check for target string match in text
	 */
	 void findTargets(String text)
	 {
	 	int firstFound=0, next;
	 	// Falling back to the document name keeps the title non-null, because Search uses it as a
	 	// Hashtable key.
	 	if(documentTitle==null || documentTitle.equals("")) documentTitle = document;
	 	if(documentTitle.equals("Creating an object with a parameters form"))System.out.println("***"+text);
	 	for(int i=0; i<targetStrings.length; i++)
	 	{
	 		firstFound = text.indexOf(targetStrings[i]);
		 	if(firstFound!=-1) // found!!
			{
				// Each hit is recorded both in the shared vector and through the applet.
				foundVector.addElement(new FoundObject(document, targetStrings[i], documentTitle));
				searchApplet.addFoundItem(document, targetStrings[i], documentTitle);
				// The search resumes one character past the last match, so overlaps count: "aa" in
				// "aaa" gives two hits.
				next = text.indexOf(targetStrings[i], firstFound+1);
				while(next>0) //check to see if there are more than one of the same target
				{
					foundVector.addElement(new FoundObject(document, targetStrings[i], documentTitle));
					searchApplet.addFoundItem(document, targetStrings[i], documentTitle);
					next = text.indexOf(targetStrings[i], next+1);
				}
			}
	 	}
	 }

}
