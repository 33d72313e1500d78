// Stand-in for the xmltojson library (fr.arnaudguyon.xmltojsonlib is not served here): a converter
// over the platform's XmlPullParser (no namespace processing) and org.json. Each element becomes a
// key of its parent: an element with attributes or child elements becomes an object (attributes
// are keys, its own text the key "content"), a text-only element becomes its trimmed text, and
// siblings of the same name become an array. Values stay strings.
package fr.arnaudguyon.xmltojsonlib

import org.json.JSONArray
import org.json.JSONObject
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserFactory
import java.io.StringReader

class XmlToJson private constructor(private val json: JSONObject) {
    fun toJson(): JSONObject = json

    override fun toString(): String = json.toString()

    class Builder(private val xml: String) {
        fun build(): XmlToJson {
            val parser = XmlPullParserFactory.newInstance().newPullParser()
            parser.setInput(StringReader(xml))
            val root = JSONObject()
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                if (parser.eventType == XmlPullParser.START_TAG) add(root, parser.name, element(parser))
            }
            return XmlToJson(root)
        }

        /** Reads the element whose start tag the parser is on, up to its end tag. */
        private fun element(parser: XmlPullParser): Any {
            val obj = JSONObject()
            for (i in 0 until parser.attributeCount) obj.put(parser.getAttributeName(i), parser.getAttributeValue(i))
            val text = StringBuilder()
            while (parser.next() != XmlPullParser.END_TAG) {
                when (parser.eventType) {
                    XmlPullParser.START_TAG -> add(obj, parser.name, element(parser))
                    XmlPullParser.TEXT -> text.append(parser.text)
                }
            }
            val content = text.toString().trim()
            if (obj.length() == 0) return content
            if (content.isNotEmpty()) obj.put("content", content)
            return obj
        }

        private fun add(parent: JSONObject, name: String, value: Any) {
            when (val existing = parent.opt(name)) {
                null -> parent.put(name, value)
                is JSONArray -> existing.put(value)
                else -> parent.put(name, JSONArray().put(existing).put(value))
            }
        }
    }
}
