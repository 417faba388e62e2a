/*
 * Base for locale-dependent word sets: each instance registers with BcLocaleUtil on construction,
 * and localeChanged calls setEnglish or setJapanese by language code, leaving other languages
 * untouched.
 */
package ext.base.util;

import java.util.Locale;

public abstract class BcAbstractWords implements BcLocaleEventHandler
{
	// Initializer-----------------------------------

	public BcAbstractWords()
	{
		BcLocaleUtil.addLocaleEventHandler(this);
	}

	// Method-------------------------------------------------------

	public void setDefault()
	{
		try
		{
			localeChanged(Locale.getDefault());
		} catch (Exception ex)
		{
			// Failures from the subclass setters go to the shared exception handler instead of to
			// the caller.
			BcExceptionUtil.getExceptionHandler().handleException(ex, this);
		}
	}

	@Override
	public void localeChanged(Locale locale) throws Exception
	{
		if (locale.getLanguage().equals(Locale.ENGLISH.getLanguage()))
		{
			setEnglish();
		} else if (locale.getLanguage().equals(Locale.JAPANESE.getLanguage()))
		{
			setJapanese();
		}
	}

	public void setEnglish() throws Exception
	{

	}

	public void setJapanese() throws Exception
	{

	}

}
