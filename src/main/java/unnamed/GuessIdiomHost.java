package unnamed;

/**
 * Host of the guess-the-idiom view (GuessIdiomPresenter / GuessIdiomView).
 */
public interface GuessIdiomHost {
}
