package events;

// Publishes settings-change events; config.DataCollectionConfig only keeps one.
public interface EventPublisher {
}
