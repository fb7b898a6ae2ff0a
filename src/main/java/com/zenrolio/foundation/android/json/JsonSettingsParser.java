/*
 * Adapts org.json to the ConfigParser and ConfigNode interfaces: getNode parses the text as one
 * JSON object and wraps it, and each child lookup wraps nested objects the same way, so a config
 * tree is walked node by node. Parse errors and failed value or child lookups all come out as a
 * ConfigException that carries the original exception as its cause.
 */
package com.zenrolio.foundation.android.json;

import com.zenrolio.foundation.config.ConfigException;
import com.zenrolio.foundation.config.ConfigNode;
import com.zenrolio.foundation.config.ConfigParser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonSettingsParser implements ConfigParser
{
  @Override
  public final ConfigNode getNode(String content) throws ConfigException
  {
    try
    {
      // Content that is not a JSON object, such as a top-level array, fails here too.
      return new JsonSettings(new JSONObject(content));
    }
    catch (JSONException e)
    {
      throw new ConfigException("Failed to parse JSON object.", e);
    }
    catch (Exception e)
    {
      // Any non-JSON exception is also wrapped, naming its class in the message so the cause type
      // shows without the stack trace.
      throw new ConfigException("Failed to parse JSON object. Error reason: "
          + e.getClass().getSimpleName(), e);
    }
  }

  /**
   * A {@link ConfigNode} class that is built around a <code>JSONObject</code>.
   */
  private final class JsonSettings implements ConfigNode
  {
    final JSONObject json;

    public JsonSettings(JSONObject json)
    {
      this.json = json;
    }

    @Override
    public final String getValue(String key) throws ConfigException
    {
      try
      {
        // A missing key ends in a ConfigException that names the key.
        return json.getString(key);
      }
      catch (JSONException e)
      {
        throw new ConfigException("Failed to get string for '" + key + "'.", e);
      }
    }

    @Override
    public final int getInt(String key) throws ConfigException
    {
      try
      {
        return json.getInt(key);
      }
      catch (JSONException e)
      {
        throw new ConfigException("Failed to get int for '" + key + "'.", e);
      }
    }

    @Override
    public final ConfigNode getChild(String key) throws ConfigException
    {
      try
      {
        return new JsonSettings(json.getJSONObject(key));
      }
      catch (JSONException e)
      {
        throw new ConfigException("Failed to get JSON object for '" + key + "'.", e);
      }
    }

    @Override
    public final List<ConfigNode> getChildren(String key) throws ConfigException
    {
      try
      {
        List<ConfigNode> children = new ArrayList<ConfigNode>();
        JSONArray array = json.getJSONArray(key);
        // Every element must be an object, and one non-object element fails the whole call; an
        // empty array gives an empty list.
        for (int i = 0; i < array.length(); i++)
        {
          children.add(new JsonSettings(array.getJSONObject(i)));
        }
        return children;
      }
      catch (JSONException e)
      {
        throw new ConfigException("Failed to get JSON array for '" + key + "'.", e);
      }
    }

    @Override
    public final boolean hasKey(String key)
    {
      return json.has(key);
    }

    @Override
    public final Iterable<String> getKeys()
    {
      return new Iterable<String>()
      {
        @Override
        public final Iterator<String> iterator()
        {
          // Each iterator() call returns a fresh key iterator from the JSONObject, so the Iterable
          // can be looped more than once.
          return json.keys();
        }
      };
    }
  }
}
