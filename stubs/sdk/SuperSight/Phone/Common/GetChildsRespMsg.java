package SuperSight.Phone.Common;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the video-platform SDK (the vendor's SDK can't be had here; this is not it).
 * A list of child nodes of the platform's tree; its nodes are kept in an ArrayList.
 */
public class GetChildsRespMsg {
    private final ArrayList<Node> nodes = new ArrayList<>();

    public List<Node> getNodes() {
        return nodes;
    }
}
