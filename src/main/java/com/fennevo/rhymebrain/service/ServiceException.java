/*
 * Checked exception that wraps the underlying cause together with an ExceptionType. Each type
 * holds a fixed user-facing message, so a caller can show getType().getMessage() while the cause
 * stays available through getCause().
 */
package com.fennevo.rhymebrain.service;

/**
 * Exception thrown by {@link RhymeService}.
 * 
 */
public class ServiceException extends Exception {
  private static final long serialVersionUID = 1L;

  public static enum ExceptionType {
    INTERNET_CONNECTION_DOWN("Internet problems. Please resolve."),
    SERVICE_UNAVAILABLE("Service is unavailable. Try again later."),
    RESPONSE_INVALID("Response invalid. Contact admin.");
    
    private String message;
    
    ExceptionType(String message) {
      this.message = message;
    }
    
    public String getMessage() {
      return message;
    }
  }
  private ExceptionType type;
  
  public ServiceException(Throwable e, ExceptionType type) {
    super(e);
    this.type = type;
  }
  
  public ExceptionType getType() {
    return type;
  }
}
