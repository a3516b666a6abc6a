package breadcrumbs;

// Receives breadcrumbs (short notes of what happened before a crash); the app names no member of it.
public interface BreadcrumbListener {
}
