/*
 * Abstract type that adds no members to BaseComponent.
 */
package component;

public abstract class Component extends BaseComponent {
}
