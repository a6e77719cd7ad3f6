/*
 * Parses JSON text with one reader per call that keeps a single cursor: readValue looks at the
 * next character and hands off to the object, array, string or number reader, which call readValue
 * again for nested values. parse then requires that only whitespace follows. write walks maps,
 * lists, strings, numbers and booleans back to text, so that StandInServer can read its data files
 * and serialize its answers.
 */
package stubs;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in server's small JSON reader and writer (the JDK has none). Objects read as
 * LinkedHashMap (key order kept), arrays as ArrayList, numbers as Long or Double.
 */
final class Json
{
	private final String _text;
	private int _pos = 0;

	private Json(String text)
	{
		_text = text;
	}

	static Object parse(String text)
	{
		Json json = new Json(text);
		Object value = json.readValue();
		json.skipSpace();
		if (json._pos != text.length())
		{
			throw json.error("text after the value");
		}
		return value;
	}

	static String write(Object value)
	{
		StringBuilder sb = new StringBuilder();
		write(sb, value);
		return sb.toString();
	}

	@SuppressWarnings("unchecked")
	private static void write(StringBuilder sb, Object value)
	{
		if (value == null)
		{
			sb.append("null");
		}
		else if (value instanceof String)
		{
			quote(sb, (String) value);
		}
		else if (value instanceof Number || value instanceof Boolean)
		{
			sb.append(value);
		}
		else if (value instanceof Map)
		{
			sb.append('{');
			Iterator<Map.Entry<String, Object>> it = ((Map<String, Object>) value).entrySet().iterator();
			while (it.hasNext())
			{
				Map.Entry<String, Object> entry = it.next();
				quote(sb, entry.getKey());
				sb.append(':');
				write(sb, entry.getValue());
				if (it.hasNext())
				{
					sb.append(',');
				}
			}
			sb.append('}');
		}
		else if (value instanceof List)
		{
			sb.append('[');
			List<Object> list = (List<Object>) value;
			for (int i = 0; i < list.size(); i++)
			{
				if (i > 0)
				{
					sb.append(',');
				}
				write(sb, list.get(i));
			}
			sb.append(']');
		}
		else
		{
			throw new IllegalArgumentException("Not a JSON value: " + value.getClass());
		}
	}

	private static void quote(StringBuilder sb, String s)
	{
		sb.append('"');
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			switch (c)
			{
				case '"': sb.append("\\\""); break;
				case '\\': sb.append("\\\\"); break;
				case '\n': sb.append("\\n"); break;
				case '\r': sb.append("\\r"); break;
				case '\t': sb.append("\\t"); break;
				default:
					if (c < 0x20)
					{
						sb.append(String.format("\\u%04x", (int) c));
					}
					else
					{
						sb.append(c);
					}
			}
		}
		sb.append('"');
	}

	private Object readValue()
	{
		skipSpace();
		if (_pos >= _text.length())
		{
			throw error("value expected");
		}
		char c = _text.charAt(_pos);
		if (c == '{')
		{
			return readObject();
		}
		if (c == '[')
		{
			return readArray();
		}
		if (c == '"')
		{
			return readString();
		}
		if (_text.startsWith("true", _pos))
		{
			_pos += 4;
			return Boolean.TRUE;
		}
		if (_text.startsWith("false", _pos))
		{
			_pos += 5;
			return Boolean.FALSE;
		}
		if (_text.startsWith("null", _pos))
		{
			_pos += 4;
			return null;
		}
		return readNumber();
	}

	private Map<String, Object> readObject()
	{
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		_pos++;
		skipSpace();
		if (peek() == '}')
		{
			_pos++;
			return map;
		}
		while (true)
		{
			skipSpace();
			if (peek() != '"')
			{
				throw error("name expected");
			}
			String key = readString();
			skipSpace();
			expect(':');
			map.put(key, readValue());
			skipSpace();
			if (peek() == ',')
			{
				_pos++;
				continue;
			}
			expect('}');
			return map;
		}
	}

	private List<Object> readArray()
	{
		List<Object> list = new ArrayList<Object>();
		_pos++;
		skipSpace();
		if (peek() == ']')
		{
			_pos++;
			return list;
		}
		while (true)
		{
			list.add(readValue());
			skipSpace();
			if (peek() == ',')
			{
				_pos++;
				continue;
			}
			expect(']');
			return list;
		}
	}

	private String readString()
	{
		StringBuilder sb = new StringBuilder();
		_pos++;
		while (_pos < _text.length())
		{
			char c = _text.charAt(_pos++);
			if (c == '"')
			{
				return sb.toString();
			}
			if (c == '\\')
			{
				char e = _text.charAt(_pos++);
				switch (e)
				{
					case 'n': sb.append('\n'); break;
					case 'r': sb.append('\r'); break;
					case 't': sb.append('\t'); break;
					case 'b': sb.append('\b'); break;
					case 'f': sb.append('\f'); break;
					case 'u':
						sb.append((char) Integer.parseInt(_text.substring(_pos, _pos + 4), 16));
						_pos += 4;
						break;
					default: sb.append(e);
				}
			}
			else
			{
				sb.append(c);
			}
		}
		throw error("unterminated string");
	}

	private Object readNumber()
	{
		int start = _pos;
		while (_pos < _text.length() && "+-0123456789.eE".indexOf(_text.charAt(_pos)) >= 0)
		{
			_pos++;
		}
		String number = _text.substring(start, _pos);
		if (number.isEmpty())
		{
			throw error("unexpected character");
		}
		if (number.contains(".") || number.contains("e") || number.contains("E"))
		{
			return Double.valueOf(number);
		}
		return Long.valueOf(number);
	}

	private void skipSpace()
	{
		while (_pos < _text.length() && Character.isWhitespace(_text.charAt(_pos)))
		{
			_pos++;
		}
	}

	private char peek()
	{
		return (_pos < _text.length()) ? _text.charAt(_pos) : '\0';
	}

	private void expect(char c)
	{
		if (peek() != c)
		{
			throw error("'" + c + "' expected");
		}
		_pos++;
	}

	private IllegalArgumentException error(String message)
	{
		return new IllegalArgumentException("JSON: " + message + " at " + _pos);
	}
}
