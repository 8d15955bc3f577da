package p40fa73c9.pd27f5a16.pbea71c4f;

import java.util.LinkedList;

/**
 * Receives the result of a background task, either as a pair of strings or as a list.
 */
public interface AsyncResponse {
  void processFinish(String output, String extra);

  void processFinish(LinkedList output);
}
