package component;

// Base class that component.Component extends; the app declares no members on it.
public abstract class BaseComponent {
}
