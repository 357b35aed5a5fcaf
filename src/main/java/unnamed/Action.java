package unnamed;

/**
 * A command put on a soft key: getLabel is the key's label and perform runs when it is released.
 */
public interface Action
{
    public void perform();
    public String getLabel();
}
