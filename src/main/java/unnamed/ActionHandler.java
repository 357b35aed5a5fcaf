package unnamed;

/**
 * One handler per operation id; LogicEngine sends it the command codes 100 to 114.
 */
public interface ActionHandler
{
    public void handleKey(int command);
}
