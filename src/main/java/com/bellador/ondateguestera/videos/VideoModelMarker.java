/*
 * Declares an empty public class with no fields, methods or behavior.
 */
package com.bellador.ondateguestera.videos;

public class VideoModelMarker {
}
