/*
 * Tokenises a script read one character at a time from a Reader and reports each token to
 * subclasses through scriptParserEvent, passing an event id and the shared buffer. startParse
 * seeds the state, and makeWhile runs a state machine whose current mode decides how each
 * character is treated. Those modes cover the class name, then class variables and method names,
 * then, inside a method, variable assignments and command calls, with values and command arguments
 * collected in their own modes. A mode change empties the buffer before the next character is
 * handled, and one EV_CLASS_END is raised when input ends.
 */
package ext.lib.doc.script;

import ext.base.core.BcStringUtil;

import java.io.Reader;

public abstract class BcAbstractScriptParser {
	/**
	 * Lies outside every mode, so the first character read always triggers the buffer reset.
	 */
	public static final int INIT = -1;
	/**
	 * Parser modes held in curMode; VALUE serves both class and method variables and afterwards
	 * returns to the mode kept in retMode.
	 */
	public static final int CLASS_NAME = 101, CLASS_INTERNAL = 102,
			CLASS_VARIABLE_VALUE = 103, METHOD_INTERNAL = 201,
			METHOD_VARIABLE_VALUE = 202, COMMAND_ARGUMENT = 203,
			VALUE = 301;
	/**
	 * Event ids handed to scriptParserEvent together with the buffer holding that token's text.
	 */
	public static final int EV_CLASS_NAME = 11, EV_CLASS_END = 12,
			EV_CLASS_VARIABLE_NAME = 21, EV_CLASS_VARIABLE_VALUE = 22,
			EV_METHOD_NAME = 31, EV_METHOD_END = 32, EV_COMMNAD_NAME = 41,
			EV_COMMNAD_PARAMETER = 42, EV_METHOD_VARIABLE_NAME = 51,
			EV_METHOD_VARIABLE_VALUE = 52;

	public void startParse(Reader reader) throws Exception {
		StringBuilder sb = new StringBuilder(256);
		char[] chars = new char[1];
		char preChar = 0;
		char curChar = 0;
		int pos = -1;

		int preMode = INIT, curMode = CLASS_NAME;
		boolean isString = false, isEscape = false, isEvented = false, isSecondDelimiter = false;
		int eventId = -1, retMode = -1;
		makeWhile(reader, sb, chars, preChar, curChar, pos, preMode, curMode,
				isString, isEscape, isEvented, isSecondDelimiter, eventId,
				retMode);
	}

	/**
	 * Reads the script one character at a time and raises parser events
	 * until the end of the input.
	 */
	private void makeWhile(Reader reader, StringBuilder sb, char[] chars,
			char preChar, char curChar, int pos, int preMode, int curMode,
			boolean isString, boolean isEscape, boolean isEvented,
			boolean isSecondDelimiter, int eventId, int retMode)
			throws Exception {
		while (true) {
			pos++;
			// A negative read marks end of input; the loop exits and EV_CLASS_END is raised with
			// whatever remains in the buffer.
			if (reader.read(chars, 0, 1) < 0) {
				break;
			}
			curChar = chars[0];
			if (curMode != preMode) {
				isEvented = false;
				isSecondDelimiter = false;
				// The buffer is cleared on the first character after a mode change, not when the
				// event fires, so a handler still sees the token text intact during its call.
				sb.delete(0, sb.length());
				preMode = curMode;
			}
			switch (curMode) {
			case CLASS_NAME:
				switch (curChar) {
				case ' ':
				case '\n':
				case '\t':
				case '\r':
					if (isSecondDelimiter) {
						if (isEvented) {
							scriptParserEvent(EV_CLASS_NAME, sb);
							isEvented = true;
						}
					}
					break;
				case '(':
				case ')':
				case '`':
				case '!':
				case '@':
				case '#':
				case '$':
				case '%':
				case '^':
				case '&':
				case '~':
				case '=':
				case '|':
				case '>':
				case '<':
				case '?':
				case '/':
				case '.':
				case ',':
				case '+':
				case '*':
				case ':':
				case ';':
				case '\'':
				case '"':
				case '\\':
				case '_':
				case ']':
				case '[':
				case '}':
					new Exception("syntax erroe:1002 char=" + curChar);
					// falls through: handled like '{'
				case '{':
					if (!isEvented) {
						scriptParserEvent(EV_CLASS_NAME, sb);
					}
					// No mode leads back to CLASS_NAME, so one stream holds a single class name.
					curMode = CLASS_INTERNAL;
					break;
				default:
					sb.append(curChar);
					isSecondDelimiter = true;
				}
				break;
			case CLASS_INTERNAL:
				switch (curChar) {
				case ' ':
				case '\n':
				case '\t':
				case '\r':
				case ';':
					if (isSecondDelimiter) {
						if (isEvented) {
							scriptParserEvent(EV_METHOD_NAME, sb);
							isEvented = true;
						}
					}
					break;
				case '{':
					if (!isEvented) {
						scriptParserEvent(EV_METHOD_NAME, sb);
					}
					curMode = METHOD_INTERNAL;
					break;
				case ')':
				case '(':
				case '!':
				case '@':
				case '#':
				case '$':
				case '%':
				case '^':
				case '&':
				case '\'':
				case '~':
				case '`':
				case '|':
				case '>':
				case '<':
				case '?':
				case '/':
				case '.':
				case ',':
				case '-':
				case '+':
				case '*':
				case ':':
				case '"':
				case '\\':
				case '[':
				case ']':
				case '}':
					new Exception("syntax erroe:1004 char=" + curChar);
					// falls through: handled like '='
				case '=':
					if (!isEvented) {
						scriptParserEvent(EV_CLASS_VARIABLE_NAME, sb);
					}
					// eventId and retMode are set together before entering VALUE and are read back
					// when ';' ends the value.
					eventId = EV_CLASS_VARIABLE_VALUE;
					retMode = CLASS_INTERNAL;
					curMode = VALUE;
					break;
				default:
					sb.append(curChar);
					isSecondDelimiter = true;
				}
				break;
			case METHOD_INTERNAL:
				switch (curChar) {
				case ' ':
				case '\n':
				case '\t':
				case '\r':
				case ';':
					if (isSecondDelimiter) {
						if (isEvented) {
							scriptParserEvent(EV_COMMNAD_NAME, sb);
							isEvented = true;
						}
					}
					break;
				case '=':
					if (!isEvented) {
						scriptParserEvent(EV_METHOD_VARIABLE_NAME, sb);
					}
					eventId = EV_METHOD_VARIABLE_VALUE;
					retMode = METHOD_INTERNAL;
					curMode = VALUE;
					break;
				// A closing brace ends the method and returns to class level, where the next name
				// starts another method or a class variable.
				case '}':
					scriptParserEvent(EV_METHOD_END, sb);
					curMode = CLASS_INTERNAL;
					break;
				case '`':
				case '!':
				case '@':
				case '#':
				case '$':
				case '%':
				case '^':
				case '&':
				case '_':
				case '~':
				case '{':
				case '|':
				case '>':
				case '<':
				case '?':
				case '/':
				case '.':
				case ',':
				case '-':
				case '+':
				case '*':
				case ':':
				case '\'':
				case '"':
				case '\\':
				case ']':
				case '[':
				case ')':
					new Exception("syntax erroe:1005 char=" + curChar);
					// falls through: handled like '('
				case '(':
					if (!isEvented) {
						scriptParserEvent(EV_COMMNAD_NAME, sb);
					}
					curMode = COMMAND_ARGUMENT;
					break;
				default:
					sb.append(curChar);
					isSecondDelimiter = true;
				}
				break;
			case COMMAND_ARGUMENT:
				// Here quotes and backslashes stay in the buffer and spaces are kept; only a ')'
				// outside a string ends the argument, e.g. print("a)b") gives EV_COMMNAD_NAME with
				// print, then EV_COMMNAD_PARAMETER with "a)b" including its quotes.
				if (isString) {
					if (isEscape) {
						switch (curChar) {
						case '"':
						case '\\':
							sb.append(curChar);
							isEscape = false;
							break;
						default:
							if (BcStringUtil.isEscapeSequenceStr(curChar)) {
								sb.append(curChar);
								isEscape = false;
							} else {
								new Exception("syntax erroe:COMMAND_ARGUMENT "
										+ "char=" + curChar);
							}
						}
					} else {
						switch (curChar) {
						case '"':
							isString = false;
							sb.append(curChar);
							break;
						case '\\':
							isEscape = true;
							sb.append(curChar);
							break;
						default:
							sb.append(curChar);
						}
					}
				} else {
					switch (curChar) {
					case '"':
						isString = true;
						sb.append(curChar);
						break;
					case ')':
						scriptParserEvent(EV_COMMNAD_PARAMETER, sb);
						curMode = METHOD_INTERNAL;
						break;
					default:
						sb.append(curChar);
					}
				}
				break;
			case VALUE:
				// Unlike a command argument, a value loses its surrounding quotes but keeps
				// backslashes, e.g. a="x\"y"; gives EV_CLASS_VARIABLE_NAME with a, then
				// EV_CLASS_VARIABLE_VALUE with x\"y.
				if (isString) {
					if (isEscape) {
						switch (curChar) {
						case '"':
						case '\\':
							sb.append(curChar);
							isEscape = false;
							break;
						default:
							if (BcStringUtil.isEscapeSequenceStr(curChar)) {
								sb.append(curChar);
								isEscape = false;
							} else {
								new Exception("syntax erroe:VARIABLE_VALUE "
										+ "char=" + curChar);
							}
						}
					} else {
						switch (curChar) {
						case '"':
							isString = false;
							break;
						case '\\':
							isEscape = true;
							sb.append(curChar);
							break;
						default:
							sb.append(curChar);
						}
					}
				} else {
					// Outside a string, spaces are skipped and characters that
					// BcStringUtil.isEscapeSequenceChar accepts are dropped, so an unquoted value
					// never contains them.
					switch (curChar) {
					case ' ':
						break;
					case '"':
						isString = true;
						break;
					case ';':
						scriptParserEvent(eventId, sb);
						curMode = retMode;
						break;
					case '}':
						new Exception("syntax erroe: ';' がありません。");
						// falls through: the character is still appended
					default:
						if (!BcStringUtil.isEscapeSequenceChar(curChar)) {
							sb.append(curChar);
						}
					}
				}
				break;
			}

			preChar = curChar;
		}
		scriptParserEvent(EV_CLASS_END, sb);
	}

	/**
	 * Called for each token in input order; sb is the live parse buffer that the next mode change
	 * empties, so implementations must copy any text they keep.
	 */
	protected abstract void scriptParserEvent(int eventId, StringBuilder sb)
			throws Exception;

}
