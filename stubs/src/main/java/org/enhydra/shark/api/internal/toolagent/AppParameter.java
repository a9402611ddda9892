// Stand-in for the workflow engine's tool agent parameter: its value, read and written in place.
package org.enhydra.shark.api.internal.toolagent;

public class AppParameter {

    public Object the_value;
}
