package SuperSight.Phone.Common;

/**
 * Stand-in for the video-platform SDK (the vendor's SDK can't be had here; this is not it).
 * A node of the platform's tree; the app only uses the type.
 */
public class Node {
}
