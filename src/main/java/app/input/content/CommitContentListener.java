package app.input.content;

/**
 * Receives content an input method commits through a ContentInputConnection.
 */
public interface CommitContentListener {
}
