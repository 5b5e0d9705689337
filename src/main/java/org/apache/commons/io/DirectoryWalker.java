/*
 * Abstract base whose subclasses handle a Gson JsonReader stream; a public static field can hold
 * one shared instance.
 */
package org.apache.commons.io;

import com.google.gson.stream.JsonReader;

public abstract class DirectoryWalker<T> {
    public static DirectoryWalker instance;

    public abstract void process(JsonReader json);

}
