/*
 * Runs one search on its own thread. Each listed file is loaded through the applet and scanned by
 * a single HTMLParser, and hits are collected as FoundObjects in foundVector. For a plain search,
 * addFoundItem keeps one FoundDocument per title and counts repeats in foundTable. After each
 * file, run lists any new titles with their counts. For a command containing '+', hits are only
 * accumulated; after the last file, run keeps the documents holding every target and lists them,
 * with per-target counts when enabled. stopSearch clears a volatile flag that run and addFoundItem
 * check to end early.
 */
import java.util.Hashtable;
import java.util.Vector;

public class Search extends Thread
{
	Vector foundVector, foundDocumentVector;
	boolean caseSensitive, parseTags, displayBooleanSearchCount;
	/**
	 * Volatile, so that a stopSearch call from another thread is seen by the running search.
	 */
	volatile boolean continueSearching;
	boolean booleanSearch=false;
	SearchApplet searchApplet;
	SearchAppletFrame searchFrame;
	String searchCommand;
	String[] targets, searchFiles;
	int listLength;
	Hashtable foundTable;

	public Search(Vector foundDocumentVector, Vector foundVector, String[] targets, String[] searchFiles,
			String searchCommand, boolean caseSensitive, boolean parseTags, boolean displayBooleanSearchCount, SearchApplet searchApplet)
	{
		this.foundDocumentVector = foundDocumentVector;
		this.foundVector = foundVector;
		this.targets = targets;
		this.searchFiles = searchFiles;
		this.searchCommand = searchCommand;
		this.caseSensitive = caseSensitive;
		this.displayBooleanSearchCount = displayBooleanSearchCount;
		this.parseTags = parseTags;
		this.searchApplet = searchApplet;
		searchFrame = searchApplet.getSearchFrame();
	}
	/**
	 * foundTable is created in run, so this must only be called after run has started. With the
	 * same title reported three times, the first call adds a FoundDocument and later calls raise
	 * the table value to 3. Hits arriving after a stop are dropped.
	 */
	public void addFoundItem(String document, String text, String title)
	{
		// this method is called from the HTMLParser
		if(!booleanSearch) // only if not a boolean search, list directly
		{
			if(!continueSearching)return;
			if(foundTable.containsKey(title))
			{
			    int numFound = ((Integer)foundTable.get(title)).intValue();
			    numFound++;
			    foundTable.remove(title);
			    foundTable.put(title, new Integer(numFound));
			    return;
			}
			foundTable.put(title, new Integer(1));
			foundDocumentVector.addElement(new FoundDocument(document, text, title));
		}
		else
		{
			// do nothing.  FoundObjects are accumulated in foundVector for later processing
		}
	}
	public void run()
	{
		// Set before any file is parsed, so that addFoundItem knows whether to list hits directly.
		booleanSearch = isBooleanSearch(searchCommand);
		continueSearching = true;
		searchFrame.setFoundStatus(searchApplet.getMessage("search.search_started.message"));
		// Made fresh for each run. It holds Integer counts for plain searches and "" markers for
		// boolean results.
		foundTable = new Hashtable();
		HTMLParser htmlp = new HTMLParser(searchApplet, caseSensitive, parseTags);

		if(searchFiles==null)
		{
			searchFrame.setFoundStatus(searchApplet.getMessage("search.no_files_to_search.message"));
			return;
		}

		for(int i=0; i<searchFiles.length; i++)
		{
			htmlp.parseFile(searchFiles[i], searchApplet.loadDocument(searchFiles[i]), targets);
			// Checked between files, so a stop takes effect only after the current file finishes
			// parsing.
			if(!continueSearching) return;
			if(targets.length<=1 && !booleanSearch) // add to the list; boolean results are listed below
			{
				// The frame's list count is the index of the first unlisted document. With 2
				// listed and 4 found, entries 2 and 3 are added as "title [count]".
				if(searchFrame.getFoundItemListCount()<foundDocumentVector.size())
				{
					for(int x=searchFrame.getFoundItemListCount(); x<foundDocumentVector.size(); x++)
						searchFrame.addFoundItem(((FoundDocument)foundDocumentVector.elementAt(x)).getTitle()+" ["+foundTable.get(((FoundDocument)foundDocumentVector.elementAt(x)).getTitle())+"]");
				}
			}
			String[] messageArgs = {String.valueOf(i+1), String.valueOf(searchFiles.length)};
			searchFrame.setFoundStatus(searchApplet.getFormattedMessage("search.searching#format0#of#format1", messageArgs));

		}

		if(foundVector.size()>0)
		{
			//display results
			if(isBooleanSearch(searchCommand) )
			{
				// Candidates are the documents with a hit on the first target. A candidate is kept
				// only if every target, the first included, has a hit in that same document.
				Vector baseTitles = getBaseFiles(targets[0], foundVector);
				boolean include = true;
				int k=0;
				for(int i=0; i<baseTitles.size(); i++)
				{
					k=0;
					if(!continueSearching) return;
					while(include && k<targets.length){
						if(checkDocumentDependents(targets[k], ((FoundDocument)baseTitles.elementAt(i)).getDocument(), foundVector)){
							k++;
						}
						else include = false;
					}
					if(include)
					{
						// The title check stops two documents sharing a title from being listed
						// twice.
						if(!foundTable.containsKey(((FoundDocument)baseTitles.elementAt(i)).getTitle()))
						{
							foundTable.put(((FoundDocument)baseTitles.elementAt(i)).getTitle(), "");
							foundDocumentVector.addElement(new FoundDocument(((FoundDocument)baseTitles.elementAt(i)).getDocument(), ((FoundDocument)baseTitles.elementAt(i)).getText(), ((FoundDocument)baseTitles.elementAt(i)).getTitle()));
						}
					}
					include = true;
				}
			}

			// Entries are filled only for boolean searches, which is the only case in which
			// updateList is called.
			String[] data = new String[foundDocumentVector.size()];
			for(int i=0; i<foundDocumentVector.size(); i++)
			{
				if(isBooleanSearch(searchCommand))
				{
					data[i]=((FoundDocument)foundDocumentVector.elementAt(i)).getTitle()+getBooleanCounts(targets, ((FoundDocument)foundDocumentVector.elementAt(i)).getTitle(), foundVector);
				}
			}
			if(isBooleanSearch(searchCommand))searchFrame.updateList(data);
			String[] messageArgs = {String.valueOf(foundDocumentVector.size())};
			searchFrame.setFoundStatus(searchApplet.getFormattedMessage("search.search_complete#format#found.formatted_message", messageArgs));
			// Both branches clear the applet's in-progress flag once results are reported.
			searchApplet.setSearchInProgress(false);
		}
		else
		{
			searchFrame.setFoundStatus(searchApplet.getMessage("search.search_found_zero_matches.message"));
			continueSearching = false;
			searchApplet.setSearchInProgress(false);
		}
	}

	/**
	 *  getBaseFiles - used for boolean searches
	 *  if search string is: president + executive + office
	 *  find all files that containt the base case search on president.
	 *
	 */

	Vector getBaseFiles(String baseString, Vector foundVector)
	{
		Vector files = new Vector();
		for(int i=0; i<foundVector.size(); i++)
		{
			if(((FoundObject)foundVector.elementAt(i)).getText().equals(baseString))
			{
				if(!files.contains(((FoundObject)foundVector.elementAt(i)).getDocument()))// see if we already added this one
				files.addElement(new FoundDocument(((FoundObject)foundVector.elementAt(i)).getDocument(),
												((FoundObject)foundVector.elementAt(i)).getText(),
												((FoundObject)foundVector.elementAt(i)).getTitle()));
			}
		}
		return files;
	}
	/**
	 *  getBooleanCounts
	 *
	 *  add the counts to the boolean search results
	 *
	 */
	String getBooleanCounts(String[] targets, String title, Vector foundVector){
		// Counts are matched by title, not document. With targets {a, b} where a hit twice and b
		// once, the result is " [2] [1]".
		if(displayBooleanSearchCount){
			String result = "";
			int count=0;
			for(int i=0; i<targets.length; i++)
			{
				for(int j=0; j<foundVector.size(); j++)
				{
					if(((FoundObject)foundVector.elementAt(j)).getText().equals(targets[i]) &&
					((FoundObject)foundVector.elementAt(j)).getTitle().equals(title))
					{
						count++;
					}
				}
				result+=" ["+count+"]";
				count=0;
			}
			return result;
		}
		return "";
	}
	/**
	 * Linear scan that returns true on the first hit whose text and document both match.
	 */
	boolean checkDocumentDependents(String text, String document, Vector inputVector)
	{
		for(int j=0; j<inputVector.size(); j++)
		{
			if(((FoundObject)foundVector.elementAt(j)).getText().equals(text) &&
			((FoundObject)foundVector.elementAt(j)).getDocument().equals(document))
			{
				return true;
			}

		}
		return false;
	}
	/**
	 * Any '+' makes the command boolean, as in "president + office".
	 */
	boolean isBooleanSearch(String command){
		if(command.indexOf("+")!=-1)return true;
		else return false;
	}

	/**
	 * Only clears the flag; run returns at its next check.
	 */
	public void stopSearch(){
		continueSearching=false;
	}
}
